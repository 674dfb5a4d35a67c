/*
 * Opens the floating menu as swipeable pages of icon grids in one of two modes, the user-center
 * list or the main list, picked by the EXTRA_PARAM extra. In either mode the list is filled from
 * stored JSON when SdkDataManager holds none, then copied. The copy goes to MenuPageController
 * with the matching grid and item layouts, and the controller builds the pages and reports taps to
 * onPageGridItemClick. A tap turns the item's mode and action uri into an Activity to start, or
 * into nothing.
 */
package com.drarotro.gamesdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotro.gamesdk.ApiConstantsKeys;
import com.drarotro.gamesdk.UGameSDK;
import com.drarotro.gamesdk.UrlConfig;
import com.drarotro.gamesdk.UserAccountApi;
import com.drarotro.gamesdk.entity.http.HttpResponse;
import com.drarotro.gamesdk.entity.http.MenuItemEntity;
import com.drarotro.gamesdk.storage.SdkDataManager;
import com.drarotro.gamesdk.task.StringRequestTask;
import com.drarotro.gamesdk.view.MenuPageController;

import java.util.LinkedList;

/**
 * 悬浮菜单；EXTRA_PARAM 为 "userCenter" 时显示会员中心的图标
 */
public class FloatMenuActivity extends BaseActivity implements MenuPageController.MenuItemClickListener {

    /**
     * Matched both against this Activity's EXTRA_PARAM and against a native item's action uri;
     * either match leads to the user-center list.
     */
    public static final String USER_CENTER = "userCenter";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ApiConstantsKeys.getResourceId(context, "layout", "uuuo_activity_float_menu"));
        findViewById(ApiConstantsKeys.getResourceId(context, "id", "menu_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        SdkDataManager dataManager = SdkDataManager.getInstance();
        LinkedList<MenuItemEntity> items;
        int gridLayoutId;
        int gridItemId;
        // TextUtils.equals tolerates null, so an Intent with no EXTRA_PARAM, as FloatView sends,
        // opens the main list.
        if (TextUtils.equals(getIntent().getStringExtra(ApiConstantsKeys.EXTRA_PARAM), USER_CENTER)) {
            // 还没有下载保存的会员中心图标时用默认列表
            if (dataManager.getMineMenuList().isEmpty()) {
                // The parsed list is stored back in the shared manager, so later openings reuse it
                // instead of parsing again.
                dataManager.setMineMenuList(ApiConstantsKeys.parseMenuList(dataManager.getMineMenuJson(context)));
            }
            // 图标下载保存时会清空旧列表，菜单用自己的副本
            items = new LinkedList<MenuItemEntity>(dataManager.getMineMenuList());
            gridLayoutId = ApiConstantsKeys.getResourceId(context, "layout", "uuuo_mine_gridview");
            gridItemId = ApiConstantsKeys.getResourceId(context, "layout", "uuuo_mine_item");
        } else {
            if (dataManager.getMainMenuList().isEmpty()) {
                dataManager.setMainMenuList(ApiConstantsKeys.parseMenuList(dataManager.getMainMenuJson(context)));
            }
            items = new LinkedList<MenuItemEntity>(dataManager.getMainMenuList());
            gridLayoutId = ApiConstantsKeys.getResourceId(context, "layout", "uuuo_menu_gridview");
            gridItemId = ApiConstantsKeys.getResourceId(context, "layout", "uuuo_menu_item");
            // Only the main mode triggers these refreshes and the scrolling message; the
            // user-center mode skips them.
            UserAccountApi.updateUnreadCounts(context);
            UserAccountApi.fetchContactInfo(context);
            showScrollMessage();
        }
        MenuPageController controller = new MenuPageController(context,
                (ViewPager) findViewById(ApiConstantsKeys.getResourceId(context, "id", "viewPager")),
                (LinearLayout) findViewById(ApiConstantsKeys.getResourceId(context, "id", "ll_dot")),
                items);
        // The tap listener is registered before setupPages builds the pages from the two layout
        // ids.
        controller.setOnGridItemClickListener(this);
        controller.setupPages(gridLayoutId, gridItemId);
    }

    /**
     * Asks for a message for the current user and shows the banner only when errno is 0 and the
     * data is non-empty; otherwise the banner keeps the visibility its layout gives it.
     */
    private void showScrollMessage() {
        final View scrollLayout = findViewById(ApiConstantsKeys.getResourceId(context, "id", "lin_scroll_message"));
        final TextView scrollText = findViewById(ApiConstantsKeys.getResourceId(context, "id", "txt_scroll_message"));
        UserAccountApi.fetchScrollMessage(context, UGameSDK.getInstance().getUserID(), new StringRequestTask.StringCallback() {
            @Override
            public void onSuccess(HttpResponse<String> response) {
                if (response.getErrno() == 0 && !TextUtils.isEmpty(response.getData())) {
                    scrollText.setText(response.getData());
                    scrollText.setSelected(true);
                    scrollLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onPageGridItemClick(MenuItemEntity item) {
        // A missing action reads as an empty uri, which matches none of the native names below, so
        // such a native item does nothing.
        String uri = item.getMenuAction() == null ? "" : item.getMenuAction().value;
        Intent intent = null;
        // Modes other than webfull and native leave intent null, so the tap is ignored.
        if (TextUtils.equals(item.getMode(), "webfull")) {
            intent = new Intent(context, WebFullActivity.class);
            // UrlConfig fills in placeholders in the uri; the item title goes in EXTRA_PARAM,
            // which WebFullActivity shows as its title.
            intent.putExtra(ApiConstantsKeys.EXTRA_URL, UrlConfig.replacePlaceholders(context, uri));
            intent.putExtra(ApiConstantsKeys.EXTRA_PARAM, item.getTitle());
        } else if (TextUtils.equals(item.getMode(), "native")) {
            if (TextUtils.equals(uri, USER_CENTER)) {
                // Starts another instance of this Activity that takes the user-center branch of
                // onCreate.
                intent = new Intent(context, FloatMenuActivity.class);
                intent.putExtra(ApiConstantsKeys.EXTRA_PARAM, USER_CENTER);
            } else if (TextUtils.equals(uri, "customerService")) {
                intent = new Intent(context, CustomerServiceActivity.class);
            } else if (TextUtils.equals(uri, "accountSecurity")) {
                intent = new Intent(context, AccountActivity.class);
            } else if (TextUtils.equals(uri, "setting")) {
                intent = new Intent(context, SettingActivity.class);
            }
        }
        if (intent != null) {
            startActivity(intent);
        }
    }
}
