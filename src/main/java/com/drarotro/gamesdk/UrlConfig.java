/*
 * Holds the server endpoint URLs as static fields shared across the SDK. initUrls derives each one
 * by appending a path to baseUrl, so baseUrl must be set first, and every field stays null until
 * initUrls runs; UGameSDK.initSDK does both in that order. replacePlaceholders swaps tokens in a
 * URL for query parameters built from the current user's login ticket, the game ID, the SDK
 * version and the device number.
 */
package com.drarotro.gamesdk;

import android.content.Context;
import android.text.TextUtils;

import com.drarotro.gamesdk.storage.UserDao;

import java.util.HashMap;
import java.util.Map;

public class UrlConfig {

    // 基址
    public static String baseUrl;

    public static String signUpByMobileUrl;
    public static String smsSendUrl;
    public static String loginByPasswordUrl;
    public static String setPasswordUrl;
    public static String quickLoginUrl;
    public static String loginByTokenUrl;
    public static String mobileBindUrl;
    public static String payCenterUrl;
    public static String orderFinishUrl;    // 订单完成
    public static String orderCancelUrl;
    public static String resetPasswordUrl;
    public static String indexIconListUrl;    // 首页Icon列表
    public static String userCenterIconListUrl;    // 会员中心Icon列表
    public static String setUserNameUrl;

    public static String modifyPasswordUrl;
    public static String newMessageUrl;    // 更新消息
    public static String scrollMessageUrl;    // 滚动消息
    public static String adviceUrl;
    public static String userInfoByTokenUrl;
    public static String aboutUsUrl;
    public static String appStartupUrl;
    public static String contactUrl;
    public static String appExitUrl;
    public static String onLineTimeUrl;

    // 初始化所有Url
    public static void initUrls() {
        // No separator is added, so baseUrl needs its trailing slash: "b/" gives
        // "b/user/signUpByMobile". Running this again after changing baseUrl rebuilds every field.
        signUpByMobileUrl = baseUrl + "user/signUpByMobile";
        smsSendUrl = baseUrl + "sms/send";
        loginByPasswordUrl = baseUrl + "user/loginByPassword";
        setPasswordUrl = baseUrl + "user/setPassword";
        quickLoginUrl = baseUrl + "user/quickLogin";
        loginByTokenUrl = baseUrl + "user/loginByToken";
        mobileBindUrl = baseUrl + "user/mobileBind";
        payCenterUrl = baseUrl + "order/payCenter";
        orderFinishUrl = baseUrl + "order/finish";
        orderCancelUrl = baseUrl + "order/cancel";
        resetPasswordUrl = baseUrl + "user/resetPassword";
        indexIconListUrl = baseUrl + "index/indexIconList";
        userCenterIconListUrl = baseUrl + "index/userCenterIconList";
        setUserNameUrl = baseUrl + "user/setUserName";

        modifyPasswordUrl = baseUrl + "user/modifyPassword";
        newMessageUrl = baseUrl + "index/newMessage";
        scrollMessageUrl = baseUrl + "message/scrollMessage";
        adviceUrl = baseUrl + "advice";
        userInfoByTokenUrl = baseUrl + "user/getUserInfoByToken";
        aboutUsUrl = baseUrl + "aboutUs/index";
        appStartupUrl = baseUrl + "log/appStartup";
        contactUrl = baseUrl + "contact/index";
        appExitUrl    = baseUrl + "log/appExit";
        onLineTimeUrl = baseUrl + "log/onLineTime";
    }

    // 替换Url中的占位符
    public static String replacePlaceholders(Context context, String url) {
        // Null or empty input returns an empty string rather than null.
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        HashMap<String, String> placeholders = new HashMap<String, String>();

        // Before login the user ID is empty, yet the ticket is still looked up with that value.
        String userId = UGameSDK.getInstance().getUserID();
        // Each value carries its parameter name, so "x?{LOGIN_TOKEN}&{GAME_ID}" becomes
        // "x?login_token=...&game_id=...". A placeholder stands for a whole parameter, not only
        // its value.
        placeholders.put("{LOGIN_TOKEN}", "login_token=" + UserDao.getInstance(context).getTicketByUserId(userId));
        placeholders.put("{GAME_ID}", "game_id=" + ApiConstantsKeys.getGameId(context));
        placeholders.put("{VERSION}", "version=" + UGameSDK.getInstance().getSDKVersion());
        placeholders.put("{DEVICE_NUMBER}", "device_number=" + ApiConstantsKeys.getDeviceNumber(context));

        // HashMap iteration order is unspecified, but none of the four keys contains another.
        // replace swaps every occurrence of a key, not just the first.
        for (Map.Entry<String, String> entry : placeholders.entrySet()) {
            String key = entry.getKey();
            if (url.contains(key)) {
                url = url.replace(key, entry.getValue());
            }
        }

        // Braced tokens other than these four are returned unchanged.
        return url;
    }
}
