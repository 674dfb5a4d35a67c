/*
 * Sets or changes the account password, chosen by the EXTRA_PARAM extra. "0" means the account has
 * no password: the old-password row is hidden and submit calls setPassword. Any other value,
 * including a missing extra, keeps the row and submit calls changePassword with both fields. Both
 * paths check the network first, send through UserAccountApi, and finish with RESULT_OK from the
 * callback. Two eye icons toggle each password field between hidden and visible input types.
 */
package com.drarotro.gamesdk.activity;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.drarotro.gamesdk.ApiConstantsKeys;
import com.drarotro.gamesdk.UserAccountApi;
import com.drarotro.gamesdk.entity.http.HttpCallback;
import com.drarotro.gamesdk.utils.HttpUtils;
import com.drarotro.gamesdk.utils.ShowMessageUtils;

/**
 * 设置用户密码页面
 */
public class SetUserPwdActivity extends BaseActivity {

    /**
     * True unless the extra is "0"; it decides both the title and which API the submit button
     * uses.
     */
    private boolean hasOldPassword = true;
    private EditText oldPwdInput;
    private EditText newPwdInput;

    private void setPassword(String password) {
        if (HttpUtils.isNetworkConnected(context)) {
            // Only the new password is sent here, matching the set-password mode in which the
            // old-password row is hidden.
            UserAccountApi.resetPassword(context, password, new HttpCallback() {

                @Override
                public void onResponse(int responseCode, String msg, Object response) {
                    ShowMessageUtils.show(context, "密码设置成功");
                    setResult(RESULT_OK);
                    finish();
                }
            });

        } else {
            ShowMessageUtils.show(context, "网络连接错误,请稍候重试");
        }
    }

    private void changePassword(String oldPwd, String newPwd) {
        if (HttpUtils.isNetworkConnected(context)) {
            HttpCallback httpCallback = new HttpCallback() {

                @Override
                public void onResponse(int responseCode, String msg, Object response) {
                    ShowMessageUtils.show(context, "密码修改成功");
                    setResult(RESULT_OK);
                    finish();
                }
            };
            UserAccountApi.modifyPassword(context, oldPwd, newPwd, httpCallback);
        } else {
            ShowMessageUtils.show(context, "网络连接错误,请稍候重试");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ApiConstantsKeys.getResourceId(context, "layout", "uuuo_activity_set_user_pwd"));
        newPwdInput = findViewById(ApiConstantsKeys.getResourceId(context, "id", "edt_user_pwd"));
        oldPwdInput = findViewById(ApiConstantsKeys.getResourceId(context, "id", "edt_old_pwd"));
        oldPwdInput.requestFocus();
        String has_password = getIntent().getStringExtra(ApiConstantsKeys.EXTRA_PARAM);
        // getStringExtra gives null when the extra is absent, and TextUtils.equals treats null as
        // unequal to "0", so change-password mode is the default.
        if (TextUtils.equals(has_password, "0")) {
            hasOldPassword = false;
            findViewById(ApiConstantsKeys.getResourceId(context, "id", "lin_old_password"))
                    .setVisibility(View.GONE);
            ApiConstantsKeys.initTitleBar(activity, "设置密码");
        } else
            ApiConstantsKeys.initTitleBar(activity, "修改密码");
        findViewById(ApiConstantsKeys.getResourceId(context, "id", "submit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new password is checked first; in change mode an empty old password then
                // blocks the request, e.g. new "abc" with an empty old field shows the
                // old-password toast. No length or confirmation rules apply here.
                if (TextUtils.isEmpty(newPwdInput.getText())) {
                    ShowMessageUtils.show(context, "密码不能为空");
                } else if (hasOldPassword) {
                    if (TextUtils.isEmpty(oldPwdInput.getText())) {
                        ShowMessageUtils.show(context, "原密码不能为空");
                    } else {
                        changePassword(oldPwdInput.getText().toString(), newPwdInput.getText().toString());
                    }
                } else {
                    setPassword(newPwdInput.getText().toString());
                }
            }
        });
        final ImageView showNewPasswordView = findViewById(ApiConstantsKeys.getResourceId(context, "id", "show_new_password"));
        showNewPasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Visibility is read from the input type itself: only a type equal to
                // TYPE_TEXT_VARIATION_VISIBLE_PASSWORD counts as visible, so any other type, such
                // as one that includes TYPE_CLASS_TEXT bits, counts as hidden and a tap switches
                // it to visible.
                if (newPwdInput.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    newPwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    showNewPasswordView.setImageResource(ApiConstantsKeys.getResourceId(context, "drawable", "uuuo_eye_normal_black"));
                } else {
                    newPwdInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    showNewPasswordView.setImageResource(ApiConstantsKeys.getResourceId(context, "drawable", "uuuo_eye_press"));
                }
                // After the type change the cursor is put back at the end of the text.
                newPwdInput.setSelection(newPwdInput.getText().length());
            }
        });
        final ImageView showOldPasswordView = findViewById(ApiConstantsKeys.getResourceId(context, "id", "show_old_password"));
        showOldPasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same toggle as for the new password, applied to the old-password field and
                // its own icon.
                if (oldPwdInput.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    oldPwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    showOldPasswordView.setImageResource(ApiConstantsKeys.getResourceId(context, "drawable", "uuuo_eye_normal_black"));
                } else {
                    oldPwdInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    showOldPasswordView.setImageResource(ApiConstantsKeys.getResourceId(context, "drawable", "uuuo_eye_press"));
                }
                oldPwdInput.setSelection(oldPwdInput.getText().length());
            }
        });
    }

}
