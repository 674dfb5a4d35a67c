/*
 * Builds the settings screen. It shows the SDK version from UGameSDK, opens FeedbackActivity from
 * the feedback item, and opens the about-us page in WebFullActivity, passing the URL after
 * placeholder replacement and the page title as EXTRA_PARAM. The title bar is set up last, after
 * the layout is inflated and the items are wired.
 */
package com.drarotro.gamesdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drarotro.gamesdk.UGameSDK;
import com.drarotro.gamesdk.UrlConfig;
import com.drarotro.gamesdk.ApiConstantsKeys;

public class SettingActivity extends BaseActivity {

    private TextView feedbackText;
    private TextView aboutText;
    private TextView versionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ApiConstantsKeys.getResourceId(context, "layout", "uuuo_activity_setting"));
        versionText = findViewById(ApiConstantsKeys.getResourceId(context, "id", "text_version_val"));
        versionText.setText(UGameSDK.getInstance().getSDKVersion());
        feedbackText = findViewById(ApiConstantsKeys.getResourceId(context, "id", "text_feed_back"));
        feedbackText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FeedbackActivity.class);
                startActivity(intent);
            }
        });
        aboutText = findViewById(ApiConstantsKeys.getResourceId(context, "id", "text_about"));
        aboutText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebFullActivity.class);
                // The about-us URL is passed through replacePlaceholders with this context on
                // every tap instead of being sent raw, and WebFullActivity reads the URL and title
                // from EXTRA_URL and EXTRA_PARAM.
                intent.putExtra(ApiConstantsKeys.EXTRA_URL, UrlConfig.replacePlaceholders(context, UrlConfig.aboutUsUrl));
                intent.putExtra(ApiConstantsKeys.EXTRA_PARAM, "关于我们");
                startActivity(intent);
            }
        });
        ApiConstantsKeys.initTitleBar(activity, "设置");
    }
}
