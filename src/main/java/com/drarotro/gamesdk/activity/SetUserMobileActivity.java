/*
 * Lets a logged-in user bind a mobile number. onCreate wires the send-code button to a shared SMS
 * helper that is given the mobile field, and the submit button to bindMobile. bindMobile checks
 * network, login, number format and code length before calling UserAccountApi.bindMobile, and its
 * callback closes the screen with RESULT_OK only when the response code is 0.
 */
package com.drarotro.gamesdk.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.drarotro.gamesdk.UGameSDK;
import com.drarotro.gamesdk.ApiConstantsKeys;
import com.drarotro.gamesdk.UserAccountApi;
import com.drarotro.gamesdk.entity.local.LoginInfoEntity;
import com.drarotro.gamesdk.entity.http.HttpCallback;
import com.drarotro.gamesdk.utils.HttpUtils;
import com.drarotro.gamesdk.utils.ShowMessageUtils;

/**
 * 绑定手机页面
 */
public class SetUserMobileActivity extends BaseActivity {

    private EditText mobileInput;
    private EditText authCodeInput;
    private Button authCodeButton;

    /**
     * The checks run in order and each failure shows a toast and returns without a request; for
     * example, a valid number with code "12345" stops at the length check. Only the length of the
     * code is checked, not whether it is all digits.
     */
    private void bindMobile() {
        if (HttpUtils.isNetworkConnected(context)) {
            String userID = UGameSDK.getInstance().getUserID();
            if (TextUtils.isEmpty(userID)) {
                ShowMessageUtils.show(context, "请登录后重试");
                return;
            }
            String mobile = mobileInput.getText().toString();
            String authcode = authCodeInput.getText().toString();
            if (TextUtils.isEmpty(mobile) || !ApiConstantsKeys.isMobileNumber(mobile)) {
                ShowMessageUtils.show(context, "手机号格式不正确!");
                return;
            }
            if (TextUtils.isEmpty(authcode) || authcode.length() != 6) {
                ShowMessageUtils.show(context, "验证码错误!");
                return;
            }
            // The entity carries only the user ID and mobile; the verification code is passed as a
            // separate argument.
            LoginInfoEntity loginInfoEntity = new LoginInfoEntity();
            loginInfoEntity.userId = UGameSDK.getInstance().getUserID();
            loginInfoEntity.mobile = mobile;
            UserAccountApi.bindMobile(context, loginInfoEntity, authcode, new HttpCallback<String>() {

                @Override
                public void onResponse(int responseCode, String msg, String response) {
                    // Code 0 shows success and hands RESULT_OK to the caller. Code 2029 gets a
                    // fixed already-bound message, and any other code shows the server's msg while
                    // the screen stays open for another try.
                    if (responseCode == 0) {
                        ShowMessageUtils.show(context, "手机号设置成功");
                        setResult(RESULT_OK);
                        finish();
                    } else if (responseCode == 2029) {
                        ShowMessageUtils.show(context, "该手机号已经绑定,请更换后重试");
                    } else {
                        ShowMessageUtils.show(context, msg);
                    }
                }
            });

        } else {
            ShowMessageUtils.show(context, "网络连接错误,请稍候重试");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ApiConstantsKeys.getResourceId(context, "layout", "uuuo_activity_set_user_mobile"));
        ApiConstantsKeys.initTitleBar(activity, "绑定手机");

        mobileInput = findViewById(ApiConstantsKeys.getResourceId(context, "id", "edt_user_mobile"));
        authCodeInput = findViewById(ApiConstantsKeys.getResourceId(context, "id", "edt_auth_code"));
        authCodeButton = findViewById(ApiConstantsKeys.getResourceId(context, "id", "get_auth_code"));
        authCodeButton.setOnClickListener(ApiConstantsKeys.sendSmsCodeOnClick(context, mobileInput, authCodeButton));
        findViewById(ApiConstantsKeys.getResourceId(context, "id", "submit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindMobile();
            }
        });
    }
}
