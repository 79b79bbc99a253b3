/*
 * Fetches the chat page's address from the server and loads it into a WebView with JavaScript and
 * DOM storage enabled. onCreate sets up the toolbar and WebView, then calls getChatUrl only when a
 * connection is reported. The response callback closes the progress dialog, stores the address and
 * loads it; the error callback only closes the dialog.
 */
package com.ixvavio.online.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.ixvavio.online.LocalData;
import com.ixvavio.online.R;
import com.ixvavio.online.constants.NetworkConstant;
import com.ixvavio.online.constants.ToastMessage;
import com.ixvavio.online.utility.ConnectionValidator;
import com.ixvavio.online.utility.ProgessDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server for the chat page's address, keeps it in LocalData.CHAT_URL and shows the page.
 */
public class ChatActivity extends AppCompatActivity {

    /**
     * Shared between onCreate, which configures it, and the response callback, which loads the
     * fetched address into it.
     */
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Chat");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        webView = (WebView) findViewById(R.id.chat_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());

        // Offline, only a toast appears and the WebView stays blank; nothing retries when the
        // connection returns.
        if (!ConnectionValidator.isConnected(this)) {
            Toast.makeText(this, ToastMessage.NO_INTERNET_CONNECTION, Toast.LENGTH_SHORT).show();
        } else {
            getChatUrl();
        }
    }

    private void getChatUrl() {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, NetworkConstant.GET_CHAT_URL, (JSONObject) null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        ProgessDialog.hideDialog();
                        try {
                            // A reply without a "url" string throws here, so nothing is stored or
                            // loaded and the page stays blank.
                            LocalData.CHAT_URL = response.getString("url");
                            webView.loadUrl(LocalData.CHAT_URL);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgessDialog.hideDialog();
                // Failures reach the user only as a closed dialog and a blank page.
                error.printStackTrace();
            }
        });
        // 60000 ms timeout, 0 retries and backoff multiplier 1, so a request gives up once after
        // 60 seconds.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1f));
        Volley.newRequestQueue(this).add(request);
        // Volley delivers callbacks on the main thread, which cannot run until this method
        // returns, so the dialog is up before either callback hides it.
        ProgessDialog.showDialog(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, the Up arrow included, closes the screen.
        finish();
        return true;
    }
}
