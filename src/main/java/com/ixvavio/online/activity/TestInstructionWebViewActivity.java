/*
 * Opens a test-instructions web page in a full-screen WebView and tracks whether the user has
 * moved on to the test page itself. onCreate sets up caching, storage, JavaScript and rendering,
 * then picks one of three query-string forms from the subscriber flag in OfflineStorage and the
 * free-test flag in LocalData. The inner WebViewClient keeps every link inside the WebView and
 * sets TestPage from the URL being loaded. It also shows a progress dialog while each page loads.
 * onBackPressed reads TestPage, asking for confirmation before leaving a test and going back
 * normally otherwise.
 */
package com.ixvavio.online.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixvavio.online.LocalData;
import com.ixvavio.online.OfflineStorage;
import com.ixvavio.online.R;

public class TestInstructionWebViewActivity extends Activity{
    /**
     * There is at most one progress dialog at a time; each page start dismisses the previous one
     * before making a new one.
     */
    ProgressDialog prDialog;
    /**
     * This is set only in shouldOverrideUrlLoading. It starts false, so backing out of the first
     * loaded page needs no confirmation.
     */
    Boolean TestPage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.test_instructions_webview);
        WebView mywebview = (WebView)findViewById(R.id.test_instructions_webview);
        WebSettings webSettings = mywebview.getSettings();
        // A cached copy is used whenever one exists, however old, and the network is used only on
        // a cache miss.
        mywebview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK );
        mywebview.getSettings().setAppCacheEnabled(true);
        mywebview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setSavePassword(true);
        webSettings.setSaveFormData(true);
        webSettings.setEnableSmoothTransition(true);
        mywebview.getSettings().setLoadWithOverviewMode(true);
        mywebview.getSettings().setUseWideViewPort(true);
        // The client is installed before any loadUrl call, so the first page load also shows the
        // progress dialog.
        mywebview.setWebViewClient(new MyWebViewClient());
        mywebview.getSettings().setJavaScriptEnabled(true);
        // Hardware layering is used from KitKat on, and software layering on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mywebview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        else {
            mywebview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        mywebview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

        if(OfflineStorage.getInstance(this).getSubscriber().equals("true")){

            // Subscribers identify the test by TEST_ID. Only the e-mail is passed through
            // Uri.encode, so a character such as "@" or "+" is percent-escaped, while the other
            // values are joined as they are.
            mywebview.loadUrl("https://tests.example/test/page/show_instruction_new1.php?assignTestId="+LocalData.TEST_ID+
                    "&userName="+Uri.encode(OfflineStorage.getInstance(this).getMail()));

        }
        else if(LocalData.Free_Test.equals("Yes")){
            // Non-subscribers on a free test send the package id instead of a test id.
            mywebview.loadUrl("https://tests.example/test/page/show_instruction_new1.php?package_id="+LocalData.PACKAGE_ID+
                    "&userName="+Uri.encode(OfflineStorage.getInstance(this).getMail()));
        }
        else{
            // Any other case sends the test id together with the order id.
            mywebview.loadUrl("https://tests.example/test/page/show_instruction_new1.php?assignTestId="+LocalData.TEST_ID+
                    "&userPackageId="+LocalData.ORDER_ID+"&userName="+Uri.encode(OfflineStorage.getInstance(this).getMail()));
        }
    }

    @Override
    // Action to be performed when Back key is pressed
    public void onBackPressed()
    {
        if(TestPage){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Do you really want to cancel the ongoing test?");
            builder.setCancelable(true);
            builder.setPositiveButton("Yes",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // "Yes" starts MainActivity and finishes this activity, so the test
                            // page leaves the back stack instead of staying under the new screen.
                            Intent intent = new Intent(TestInstructionWebViewActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                            dialog.dismiss();
                        }
                    });
            builder.setNegativeButton("No",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

            AlertDialog alert = builder.create();
            alert.show();

        }
        else {

            super.onBackPressed();
        }
    }
    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // The URL is loaded in this same WebView and true is returned, so no link ever opens
            // outside the app.
            view.loadUrl(url);
            String subscriptionTestUrl="https://tests.example/test/page/test_page.php";

            // This is an exact string match, so the same page with a query string or a trailing
            // slash leaves TestPage false, and back would then skip the confirmation.
            if(url.equals(subscriptionTestUrl))
                TestPage =  true;
            else
                TestPage = false;
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            if (prDialog != null) {
                // Dismissing first stops dialogs from piling up when a redirect starts a new load
                // before the last one finished.
                prDialog.dismiss();
            }
            prDialog = new ProgressDialog(TestInstructionWebViewActivity.this);
            prDialog.setMessage("Please wait ...");
            prDialog.show();



        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            if (prDialog != null) {
                prDialog.dismiss();
            }

        }



    }
}
