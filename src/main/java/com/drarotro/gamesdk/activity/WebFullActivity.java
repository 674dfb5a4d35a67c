/*
 * Shows a web page full screen inside a ReloadPageView frame. The title and the page load wait for
 * onReloadSuccess, which runs only once the device reports a network connection, possibly after
 * the user taps retry.
 */
package com.drarotro.gamesdk.activity;

import android.os.Bundle;

import com.drarotro.gamesdk.ApiConstantsKeys;
import com.drarotro.gamesdk.view.ReloadPageView;

/**
 * 全屏网页：EXTRA_URL 为地址，EXTRA_PARAM 为标题
 */
public class WebFullActivity extends BaseWebActivity implements ReloadPageView.OnReloadListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ReloadPageView pageView = new ReloadPageView(this,
                ApiConstantsKeys.getResourceId(context, "layout", "uuuo_activity_web_full_common"),
                ApiConstantsKeys.getResourceId(context, "layout", "uuuo_activity_pay"));
        pageView.setOnReloadListener(this);
        pageView.show();
    }

    @Override
    public void onReloadSuccess() {
        // Runs after the content layout is in place, so the views it holds already exist.
        ApiConstantsKeys.initTitleBar(activity, getIntent().getStringExtra(ApiConstantsKeys.EXTRA_PARAM));
        loadPage();
    }
}
