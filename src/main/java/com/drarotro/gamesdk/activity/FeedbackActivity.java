/*
 * Tapping the image opens ImagePickerPopup, and every activity result is forwarded to it with the
 * handler. The handler later receives the picked picture's path, stores it and shows it. On
 * submit, the text must be non-empty and the network connected. The request then carries the
 * common params, the current user id, that user's stored ticket, the text and, when a path is set,
 * the picture.
 */
package com.drarotro.gamesdk.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.drarotro.gamesdk.ApiConstantsKeys;
import com.drarotro.gamesdk.UGameSDK;
import com.drarotro.gamesdk.UrlConfig;
import com.drarotro.gamesdk.entity.http.HttpCallback;
import com.drarotro.gamesdk.storage.UserDao;
import com.drarotro.gamesdk.task.DataRequestTask;
import com.drarotro.gamesdk.utils.HttpUtils;
import com.drarotro.gamesdk.utils.ShowMessageUtils;
import com.drarotro.gamesdk.view.ImagePickerPopup;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * Feedback page: a text and an optional picture (picked through ImagePickerPopup, scaled by
 * ImageUtil), posted to UrlConfig.adviceUrl with the picture as Base64 JPEG in "image".
 */
public class FeedbackActivity extends BaseActivity {

    private EditText contentInput;
    private ImageView imageView;
    private ImagePickerPopup imagePickerPopup;
    private String imagePath;

    // ImageUtil.scal reports the scaled picture's path here.
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A later pick replaces the earlier path; submit reads whichever path is current.
            imagePath = (String) msg.obj;
            imageView.setImageBitmap(BitmapFactory.decodeFile(imagePath));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ApiConstantsKeys.getResourceId(context, "layout", "uuuo_activity_feedback"));
        ApiConstantsKeys.initTitleBar(activity, "意见反馈");
        contentInput = findViewById(ApiConstantsKeys.getResourceId(context, "id", "et_content"));
        imageView = findViewById(ApiConstantsKeys.getResourceId(context, "id", "select_image"));
        imagePickerPopup = new ImagePickerPopup(activity);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imagePickerPopup.showAtLocation(imageView.getRootView(), Gravity.BOTTOM, 0, 0);
            }
        });
        findViewById(ApiConstantsKeys.getResourceId(context, "id", "submit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        if (TextUtils.isEmpty(contentInput.getText())) {
            ShowMessageUtils.show(context, "反馈内容不能为空");
            return;
        }
        if (!HttpUtils.isNetworkConnected(context)) {
            ShowMessageUtils.show(context, "网络连接错误,请稍候重试");
            return;
        }
        String userId = UGameSDK.getInstance().getUserID();
        HashMap<String, String> params = ApiConstantsKeys.buildCommonParams(context);
        params.put("user_id", userId);
        params.put("login_token", UserDao.getInstance(context).getTicketByUserId(userId));
        params.put("content", contentInput.getText().toString());
        // If the file cannot be read, the error is logged and the feedback is still sent without
        // "image".
        if (imagePath != null) {
            try {
                // NO_WRAP keeps the Base64 text on one line with no line breaks inside the form
                // value.
                params.put("image", Base64.encodeToString(HttpUtils.read(new FileInputStream(imagePath)), Base64.NO_WRAP));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        DataRequestTask<Object> requestTask = new DataRequestTask<Object>(context, UrlConfig.adviceUrl, params, -1, null, new HttpCallback<Object>() {
            @Override
            public void onResponse(int requestState, String message, Object obj) {
                // Only requestState 0 counts as success, which closes the page. Any other state
                // shows the server's message and keeps the input so the user can retry.
                if (requestState == 0) {
                    ShowMessageUtils.show(context, "提交成功,感谢您的反馈");
                    finish();
                } else {
                    ShowMessageUtils.show(context, message);
                }
            }
        });
        requestTask.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on together with the handler, through which the scaled picture's
        // path comes back.
        imagePickerPopup.onActivityResult(requestCode, resultCode, data, handler);
    }
}
