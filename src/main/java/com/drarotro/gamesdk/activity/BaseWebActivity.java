package com.drarotro.gamesdk.activity;

import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * 带 WebView 的页面
 */
public class BaseWebActivity extends BaseActivity {

    protected WebView webView;

    protected void destroyWebView() {
        if (webView != null) {
            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }
}
