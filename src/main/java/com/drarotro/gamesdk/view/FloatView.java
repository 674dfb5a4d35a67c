/*
 * A floating button over an Activity's content; tapping it opens FloatMenuActivity with no extra,
 * which means the main menu. initAndShow must run first, because it inflates the views every other
 * method uses. showFloat, hideFloat and destory set a showing flag that resume reads to make the
 * button visible again.
 */
package com.drarotro.gamesdk.view;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.drarotro.gamesdk.ApiConstantsKeys;
import com.drarotro.gamesdk.UserAccountApi;
import com.drarotro.gamesdk.activity.FloatMenuActivity;

/**
 * 悬浮按钮：加在游戏 Activity 的内容布局之上，点击打开悬浮菜单
 */
public class FloatView {

    private Activity activity;
    private View floatLayout;
    private View unreadView;
    private boolean showing = false;

    public FloatView(Activity activity) {
        this.activity = activity;
    }

    public void initAndShow() {
        // Inflated without a parent; its layout params are given when it is added below.
        floatLayout = LayoutInflater.from(activity).inflate(ApiConstantsKeys.getResourceId(activity, "layout", "uuuo_view_float"), null);
        unreadView = floatLayout.findViewById(ApiConstantsKeys.getResourceId(activity, "id", "float_unread"));
        floatLayout.findViewById(ApiConstantsKeys.getResourceId(activity, "id", "float_image")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, FloatMenuActivity.class));
            }
        });
        // android.R.id.content holds the Activity's own content, and the button is added as its
        // last child at the left edge, vertically centered, so it draws above the game's views.
        FrameLayout content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        content.addView(floatLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER_VERTICAL));
        // Unlike showFloat, this marks the button shown without starting any fetch.
        showing = true;
    }

    public void showFloat() {
        showing = true;
        floatLayout.setVisibility(View.VISIBLE);
        // 登录后取菜单和会员中心图标、未读消息
        UserAccountApi.fetchMenuIcons(activity);
        UserAccountApi.fetchFloatIcons(activity);
        UserAccountApi.updateUnreadCounts(activity);
    }

    public void hideFloat() {
        showing = false;
        floatLayout.setVisibility(View.GONE);
    }

    public void resume() {
        // Resume only ever makes the button visible; a hidden button stays as it is.
        if (showing) {
            floatLayout.setVisibility(View.VISIBLE);
        }
    }

    public void destory() {
        showing = false;
        // The parent check lets destory run more than once.
        if (floatLayout.getParent() != null) {
            ((ViewGroup) floatLayout.getParent()).removeView(floatLayout);
        }
    }

    public void setHasUnread(boolean hasUnread) {
        unreadView.setVisibility(hasUnread ? View.VISIBLE : View.GONE);
    }
}
