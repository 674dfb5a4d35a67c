/*
 * Sets the web pay layout and title bar, then loads the page through the base class at once, with
 * no connectivity check like the one WebFullActivity makes.
 */
package com.drarotro.gamesdk.activity;

import android.os.Bundle;

import com.drarotro.gamesdk.ApiConstantsKeys;

/**
 * 未安装支付宝时在网页中完成支付宝 H5 支付
 */
public class WebPayActivity extends BaseWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ApiConstantsKeys.getResourceId(context, "layout", "uuuo_activity_web_pay"));
        ApiConstantsKeys.initTitleBar(activity, "支付");
        loadPage();
    }
}
