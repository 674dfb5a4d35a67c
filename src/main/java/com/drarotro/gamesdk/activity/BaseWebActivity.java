/*
 * Base for pages that show a URL. Subclasses set a layout containing pay_web_view and then call
 * loadPage, which turns on JavaScript and DOM storage and loads the EXTRA_URL extra.
 * destroyWebView runs from onDestroy and can also be called earlier; once it has run, further
 * calls do nothing.
 */
package com.drarotro.gamesdk.activity;

import android.annotation.SuppressLint;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drarotro.gamesdk.ApiConstantsKeys;

/**
 * 带 WebView 的页面
 */
public class BaseWebActivity extends BaseActivity {

    protected WebView webView;

    /**
     * Shows EXTRA_URL in the page's pay_web_view.
     */
    @SuppressLint("SetJavaScriptEnabled")
    protected void loadPage() {
        webView = findViewById(ApiConstantsKeys.getResourceId(context, "id", "pay_web_view"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView rather than handing it
        // to an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(ApiConstantsKeys.EXTRA_URL));
    }

    @Override
    protected void onDestroy() {
        destroyWebView();
        super.onDestroy();
    }

    protected void destroyWebView() {
        if (webView != null) {
            // The WebView is detached from its parent before being destroyed.
            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
            // Clearing the field makes a second destroyWebView call skip all of these steps.
            webView = null;
        }
    }
}
