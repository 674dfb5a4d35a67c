/*
 * Holds process-wide, memory-only SDK state in one lazily created singleton: the main and
 * member-centre menu item lists, the menu entry currently being handled, a string cache map and a
 * single string key-value pair. Nothing is persisted, so all of it is lost when the process ends.
 * The two JSON methods build fixed menu descriptions on each call and do not read or change the
 * stored lists, which are filled separately through the add and set methods. Each lazily created
 * field is handed out by reference, so callers change the shared object directly.
 */
package com.drarotro.gamesdk.storage;

import android.content.Context;

import com.drarotro.gamesdk.ApiConstantsKeys;
import com.drarotro.gamesdk.entity.Pair;
import com.drarotro.gamesdk.entity.http.MenuItemEntity;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * 只在内存中记录变量
 */
public class SdkDataManager {

    /**
     * Created by getInstance; the private constructor stops other code from making a second
     * instance.
     */
    private static SdkDataManager instance = null;

    /**
     * 主菜单
     */
    private LinkedList<MenuItemEntity> mainMenuList;

    /**
     * 正在处理的
     */
    private MenuItemEntity currentRequest;

    /**
     * 会员中心菜单
     */
    private LinkedList<MenuItemEntity> mineMenuList;

    /**
     * 缓存
     */
    private HashMap<String, String> cacheMap;

    /**
     * 暂存的<key,value>两个值
     */
    private Pair<String, String> pairCache;


    public static SdkDataManager getInstance() {

        // Double-checked locking: the outer test skips the lock once the instance exists, and the
        // inner test stops two threads that both saw null from each creating one.
        if (instance == null) {

            synchronized (SdkDataManager.class) {
                if (instance == null) {
                    instance = new SdkDataManager();
                }
            }
        }

        return instance;
    }


    private SdkDataManager() {

    }

    /**
     * Goes through getMainMenuList so the list is created on first use.
     */
    public void addMainMenuItem(MenuItemEntity entity) {

        getMainMenuList().add(entity);
    }

    /**
     * Replaces the whole list. Passing null makes the next getMainMenuList start a new empty list.
     */
    public void setMainMenuList(LinkedList<MenuItemEntity> mainMenuList) {
        this.mainMenuList = mainMenuList;
    }

    public String getMainMenuJson(Context ctx) {
        String json = "{" +
                "        \"list\": [" +
                "            {" +
                "                \"key\": \"libao\"," +
                "                \"title\": \"礼包\"," +
                "                \"icon\": \"drawable://" + ApiConstantsKeys.getResourceId(ctx, "drawable", "uuuo_menu_gift") + "\"," +
                "                \"mode\": \"webfull\"," +
                "                \"data\": {" +
                "                    \"uri\": \"http://service.example/gifts/index?{LOGIN_TOKEN}&{GAME_ID}&{VERSION}&{DEVICE_NUMBER}\"" +
                "                }" +
                "            }," +
                "            {" +
                "                \"key\": \"xiaoxi\"," +
                "                \"title\": \"消息\"," +
                "                \"icon\": \"drawable://" + ApiConstantsKeys.getResourceId(ctx, "drawable", "uuuo_menu_msg") + "\"," +
                "                \"mode\": \"webfull\"," +
                "                \"data\": {" +
                "                    \"uri\": \"http://service.example/message/index?{LOGIN_TOKEN}&{GAME_ID}\"" +
                "                }" +
                "            }," +
                "            {" +
                "                \"key\": \"kefu\"," +
                "                \"title\": \"客服\"," +
                "                \"icon\": \"drawable://" + ApiConstantsKeys.getResourceId(ctx, "drawable", "uuuo_menu_cs") + "\"," +
                "                \"mode\": \"native\"," +
                "                \"data\": {" +
                "                    \"uri\": \"customerService\"" +
                "                }" +
                "            }," +
                "            {" +
                "                \"key\": \"wo\"," +
                "                \"title\": \"我\"," +
                "                \"icon\": \"drawable://" + ApiConstantsKeys.getResourceId(ctx, "drawable", "uuuo_menu_mine") + "\"," +
                "                \"mode\": \"native\"," +
                "                \"data\": {" +
                "                    \"uri\": \"userCenter\"" +
                "                }" +
                "            }" +
                "        ]," +
                "        \"icon_version\": \"201000000000\"" +
                "}";
        return json;
    }

    /**
     * Same shape as getMainMenuJson but for the member-centre menu, with its version field named
     * mine_icon_version instead of icon_version.
     */
    public String getMineMenuJson(Context ctx) {
        String json = "{" +
                "        \"list\": [" +
                "            {" +
                "                \"key\": \"zhanghaoanquan\"," +
                "                \"title\": \"账户安全\"," +
                "                \"icon\": \"drawable://" + ApiConstantsKeys.getResourceId(ctx, "drawable", "uuuo_account_security") + "\"," +
                "                \"mode\": \"native\"," +
                "                \"data\": {" +
                "                    \"uri\": \"accountSecurity\"" +
                "                }" +
                "            }," +
                "            {" +
                "                \"key\": \"chongzhi\"," +
                "                \"title\": \"充值记录\"," +
                "                \"icon\": \"drawable://" + ApiConstantsKeys.getResourceId(ctx, "drawable", "uuuo_pay_record") + "\"," +
                "                \"mode\": \"webfull\"," +
                "                \"data\": {" +
                "                    \"uri\": \"http://service.example/order/orderList?{LOGIN_TOKEN}&{GAME_ID}\"" +
                "                }" +
                "            }," +
                "            {" +
                "                \"key\": \"xiaoxi\"," +
                "                \"title\": \"消息\"," +
                "                \"icon\": \"drawable://" + ApiConstantsKeys.getResourceId(ctx, "drawable", "uuuo_message") + "\"," +
                "                \"mode\": \"webfull\"," +
                "                \"data\": {" +
                "                    \"uri\": \"http://service.example/message/index?{LOGIN_TOKEN}&{GAME_ID}\"" +
                "                }" +
                "            }," +
                "            {" +
                "                \"key\": \"shezhi\"," +
                "                \"title\": \"设置\"," +
                "                \"icon\": \"drawable://" + ApiConstantsKeys.getResourceId(ctx, "drawable", "uuuo_setting") + "\"," +
                "                \"mode\": \"native\"," +
                "                \"data\": {" +
                "                    \"uri\": \"setting\"" +
                "                }" +
                "            }" +
                "        ]," +
                "        \"mine_icon_version\": \"201000000000\"" +
                "}";
        return json;
    }

    /**
     * Never returns null, even after setMainMenuList(null).
     */
    public LinkedList<MenuItemEntity> getMainMenuList() {

        if (mainMenuList == null) {

            mainMenuList = new LinkedList<>();
        }

        return mainMenuList;
    }

    /**
     * Like addMainMenuItem, goes through the getter so the list is created on first use.
     */
    public void addMineMenuItem(MenuItemEntity entity) {

        getMineMenuList().add(entity);
    }

    /**
     * Replaces the whole list; null resets it so the next getMineMenuList creates a new empty one.
     */
    public void setMineMenuList(LinkedList<MenuItemEntity> mineMenuList) {
        this.mineMenuList = mineMenuList;
    }

    /**
     * Never returns null, even after setMineMenuList(null).
     */
    public LinkedList<MenuItemEntity> getMineMenuList() {

        if (mineMenuList == null) {

            mineMenuList = new LinkedList<>();
        }

        return mineMenuList;
    }


    /**
     * Holds one entry at a time; each call overwrites the previous one, and null is accepted and
     * returned as is by getCurrentRequest.
     */
    public void setCurrentRequest(MenuItemEntity entity) {

        currentRequest = entity;
    }

    public MenuItemEntity getCurrentRequest() {

        return currentRequest;
    }

    /**
     * Created empty on the first call, and the same map is returned every time after, so entries
     * put by one caller are seen by all.
     */
    public HashMap<String, String> getCacheMap() {

        if (cacheMap == null) {

            cacheMap = new HashMap<String, String>();
        }

        return cacheMap;
    }

    /**
     * Starts as a pair of two empty strings, so callers get a non-null pair even before anything
     * is stored; later calls return that same pair object.
     */
    public Pair<String, String> getPairCache() {

        if (pairCache == null) {

            pairCache = new Pair<String, String>("", "");
        }

        return pairCache;
    }
}
