package com.ixvavio.online.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixvavio.online.LocalData;
import com.ixvavio.online.R;
import com.ixvavio.online.constants.CommonConstant;

/**
 * The card payment page: posts the order id (extra "order_id") and LocalData.PACKAGE_PRICE to the
 * payment gateway in a WebView. The gateway is a separate billing service; nothing comes back to
 * the app from it.
 */
public class WebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        WebView webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());

        String orderId = getIntent().getStringExtra("order_id");
        String postData = "order_id" + CommonConstant.PARAMETER_EQUALS + orderId
                + CommonConstant.PARAMETER_SEP + "amount" + CommonConstant.PARAMETER_EQUALS + LocalData.PACKAGE_PRICE;
        webView.postUrl(CommonConstant.TRANS_URL, postData.getBytes());
    }
}
