/*
 * Fills three text views with a label and value pair, reading each value from the SdkDataManager
 * cache map under the label text. A missing value shows the label followed by an empty value.
 */
package com.drarotro.gamesdk.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.drarotro.gamesdk.ApiConstantsKeys;
import com.drarotro.gamesdk.storage.SdkDataManager;

import java.util.HashMap;

/**
 * 客服页：显示悬浮菜单打开时 fetchContactInfo 存下的联系方式
 */
public class CustomerServiceActivity extends BaseActivity {

    /**
     * TextView 的 id 与联系方式的 key
     */
    private static final String[][] CONTACTS = {{"cs_qq", "客服QQ"}, {"cs_tele", "客服电话"}, {"service_time", "服务时间"}};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ApiConstantsKeys.getResourceId(context, "layout", "uuuo_activity_cus_services"));
        ApiConstantsKeys.initTitleBar(activity, "客服");
        HashMap<String, String> contactMap = SdkDataManager.getInstance().getCacheMap();
        for (String[] contact : CONTACTS) {
            // Each entry's first string is the TextView id name; its second is both the map key
            // and the shown label.
            TextView textView = findViewById(ApiConstantsKeys.getResourceId(context, "id", contact[0]));
            String value = contactMap.get(contact[1]);
            textView.setText(contact[1] + "：" + (value == null ? "" : value));
        }
    }
}
