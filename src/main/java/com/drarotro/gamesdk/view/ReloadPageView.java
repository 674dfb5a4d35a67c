/*
 * The constructor sets the frame as the Activity's content at once. Each show call empties both
 * containers before filling one, so repeated calls and retries never stack views. The listener
 * must be set before show; otherwise the content is inflated with no callback.
 */
package com.drarotro.gamesdk.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarotro.gamesdk.ApiConstantsKeys;
import com.drarotro.gamesdk.utils.HttpUtils;

/**
 * 页面框架：有网时在 need_load_layout 中放入内容布局并回调 onReloadSuccess，
 * 无网时在 fail_load_layout 中显示无网络页，点击后重试
 */
public class ReloadPageView {

    private Activity activity;
    private int contentLayoutId;
    private OnReloadListener listener;

    public ReloadPageView(Activity activity, int frameLayoutId, int contentLayoutId) {
        this.activity = activity;
        this.contentLayoutId = contentLayoutId;
        // Setting the content here means the two containers exist by the time show looks them up.
        activity.setContentView(frameLayoutId);
    }

    public void setOnReloadListener(OnReloadListener listener) {
        this.listener = listener;
    }

    public void show() {
        ViewGroup needLoad = activity.findViewById(ApiConstantsKeys.getResourceId(activity, "id", "need_load_layout"));
        ViewGroup failLoad = activity.findViewById(ApiConstantsKeys.getResourceId(activity, "id", "fail_load_layout"));
        LayoutInflater inflater = LayoutInflater.from(activity);
        needLoad.removeAllViews();
        failLoad.removeAllViews();
        // Only reported connectivity is checked, not whether any server answers.
        if (HttpUtils.isNetworkConnected(activity)) {
            failLoad.setVisibility(View.GONE);
            needLoad.setVisibility(View.VISIBLE);
            // With attachToRoot true, the content goes straight into the container.
            inflater.inflate(contentLayoutId, needLoad, true);
            if (listener != null) {
                listener.onReloadSuccess();
            }
        } else {
            needLoad.setVisibility(View.GONE);
            failLoad.setVisibility(View.VISIBLE);
            inflater.inflate(ApiConstantsKeys.getResourceId(activity, "layout", "uuuo_view_no_network"), failLoad, true);
            failLoad.findViewById(ApiConstantsKeys.getResourceId(activity, "id", "img_no_net")).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A retry reruns the whole check; once connected, the content is inflated and
                    // the listener is called then.
                    show();
                }
            });
        }
    }

    public interface OnReloadListener {
        void onReloadSuccess();
    }
}
