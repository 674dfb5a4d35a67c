/*
 * Shows the current user's name and mobile number, as fetched by UserAccountApi.fetchUserInfo. The
 * result arrives as an HttpDataMobile in a Message to the handler. Each edit screen starts with
 * REQUEST_EDIT, and the password screen also receives the last known is_set_password flag. That
 * flag is still null if the first fetch has not answered yet.
 */
package com.drarotro.gamesdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.drarotro.gamesdk.ApiConstantsKeys;
import com.drarotro.gamesdk.UGameSDK;
import com.drarotro.gamesdk.UserAccountApi;
import com.drarotro.gamesdk.entity.http.HttpDataMobile;

/**
 * Account security page: the user's name and mobile, and the ways to change name, password and
 * mobile. Refreshed whenever one of those pages returns RESULT_OK.
 */
public class AccountActivity extends BaseActivity {

    private static final int REQUEST_EDIT = 1;

    private TextView userNameText;
    private TextView mobileText;
    // "0" when the user has no password yet; unknown (null) until the user info arrives.
    private String isSetPassword;

    /**
     * Created during field initialisation on the main thread, so handleMessage runs there and may
     * touch the views. It casts msg.obj without checking, so only HttpDataMobile results may be
     * sent to it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            HttpDataMobile userInfo = (HttpDataMobile) msg.obj;
            userNameText.setText(userInfo.getUser_name());
            mobileText.setText(userInfo.getMobile());
            isSetPassword = userInfo.getIs_set_password();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ApiConstantsKeys.getResourceId(context, "layout", "uuuo_activity_account"));
        ApiConstantsKeys.initTitleBar(activity, "账户安全");
        userNameText = findViewById(ApiConstantsKeys.getResourceId(context, "id", "text_username_val"));
        mobileText = findViewById(ApiConstantsKeys.getResourceId(context, "id", "text_phone_val"));
        findViewById(ApiConstantsKeys.getResourceId(context, "id", "text_username")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(context, SetUserNameActivity.class), REQUEST_EDIT);
            }
        });
        findViewById(ApiConstantsKeys.getResourceId(context, "id", "text_password")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SetUserPwdActivity.class);
                // Passes whatever flag the last fetch stored, which is null before the first
                // response.
                intent.putExtra(ApiConstantsKeys.EXTRA_PARAM, isSetPassword);
                startActivityForResult(intent, REQUEST_EDIT);
            }
        });
        findViewById(ApiConstantsKeys.getResourceId(context, "id", "text_phone")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(context, SetUserMobileActivity.class), REQUEST_EDIT);
            }
        });
        fetchUserInfo();
    }

    private void fetchUserInfo() {
        // The user id is read from the UGameSDK singleton on each call, so a refetch after an edit
        // uses the current user.
        UserAccountApi.fetchUserInfo(context, UGameSDK.getInstance().getUserID(), handler);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed edit leaves the shown values as they are; only RESULT_OK triggers
        // a new fetch.
        if (requestCode == REQUEST_EDIT && resultCode == RESULT_OK) {
            fetchUserInfo();
        }
    }
}
