/*
 * Holds the methods marked @JavascriptInterface that page script can call: one stores the back-key
 * flag in ApiConstantsKeys.webBackEnabled, the other finishes the host Activity.
 */
package com.drarotro.gamesdk.jsbridge;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.drarotro.gamesdk.ApiConstantsKeys;

/**
 * 支付页中的 window.AndroidObject
 */
public class JavaScriptObject {

    private Activity activity;
    private WebView webView;

    public JavaScriptObject(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    /**
     * 页面有自己的历史时设为 true，返回键改为调用页面的 appHisBack()
     */
    @JavascriptInterface
    public void setWebBackEnabled(boolean enabled) {
        ApiConstantsKeys.webBackEnabled = enabled;
    }

    /**
     * 关闭支付页
     */
    @JavascriptInterface
    public void closePage() {
        // Script calls arrive on a WebView thread rather than the UI thread, so finish is posted
        // to the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        });
    }
}
