/*
 * Sets the username of the logged-in user. The submit click rejects an empty field; updateUserName
 * then checks network and login before calling UserAccountApi.setUserName, and its callback shows
 * a toast, returns RESULT_OK and closes the screen.
 */
package com.drarotro.gamesdk.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.drarotro.gamesdk.UGameSDK;
import com.drarotro.gamesdk.ApiConstantsKeys;
import com.drarotro.gamesdk.UserAccountApi;
import com.drarotro.gamesdk.entity.http.HttpCallback;
import com.drarotro.gamesdk.utils.HttpUtils;
import com.drarotro.gamesdk.utils.ShowMessageUtils;

/**
 * 设置用户名页面
 */
public class SetUserNameActivity extends BaseActivity {

    private EditText nameInput;

    /**
     * Only called from the submit handler with a non-empty name, which is sent as typed, with no
     * trimming or length check here.
     */
    private void updateUserName(String name) {
        if (HttpUtils.isNetworkConnected(context)) {
            String userID = UGameSDK.getInstance().getUserID();
            // Without a logged-in user ID no request is made and the user is asked to log in.
            if (TextUtils.isEmpty(userID)) {
                ShowMessageUtils.show(context, "请登录后重试");
                return;
            }
            UserAccountApi.setUserName(context, name, new HttpCallback() {
                @Override
                public void onResponse(int responseCode, String msg, Object response) {
                    ShowMessageUtils.show(context, "用户名设置成功");
                    setResult(RESULT_OK);
                    finish();
                }
            });
        } else {
            ShowMessageUtils.show(context, "网络连接错误,请稍候重试");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ApiConstantsKeys.getResourceId(context, "layout", "uuuo_activity_set_user_name"));
        ApiConstantsKeys.initTitleBar(activity, "设置用户名");
        nameInput = findViewById(ApiConstantsKeys.getResourceId(context, "id", "edt_user_name"));
        findViewById(ApiConstantsKeys.getResourceId(context, "id", "submit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getText() is tested for emptiness only, so a name of just spaces passes this
                // check.
                if (TextUtils.isEmpty(nameInput.getText())) {
                    ShowMessageUtils.show(context, "用户名不能为空");
                    return;
                }
                updateUserName(nameInput.getText().toString());
            }
        });
    }
}
