package com.drarotro.gamesdk.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drarotro.gamesdk.ApiConstantsKeys;

/**
 * 未安装支付宝时在网页中完成支付宝 H5 支付
 */
public class WebPayActivity extends BaseWebActivity {

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ApiConstantsKeys.getResourceId(context, "layout", "uuuo_activity_web_pay"));
        ApiConstantsKeys.initTitleBar(activity, "支付");
        webView = (WebView) findViewById(ApiConstantsKeys.getResourceId(context, "id", "pay_web_view"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(ApiConstantsKeys.EXTRA_URL));
    }

    @Override
    protected void onDestroy() {
        destroyWebView();
        super.onDestroy();
    }
}
