/*
 * Static helpers shared by the SDK's screens and requests. Game id, name, channel and app key come
 * from manifest meta-data, and device identifiers come from system services. Both fall back to an
 * empty string when missing or on error. buildCommonParams and signParams produce the parameter
 * map for server calls, and signParams reads the app key through UGameApplication.getInstance(),
 * so the application object must exist first. The UI helpers set up title bars, button text
 * colours and the SMS-code count-down. parseMenuList and toJsonString convert menu lists to and
 * from a JSON object holding a "list" array.
 */
package com.drarotro.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.drarotro.gamesdk.entity.http.MenuItemEntity;
import com.drarotro.gamesdk.utils.HttpUtils;
import com.drarotro.gamesdk.utils.JsonTool;
import com.drarotro.gamesdk.utils.SharedPreferencesUtils;
import com.drarotro.gamesdk.utils.ShowMessageUtils;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shared keys, paths and small helpers of the SDK.
 */
public class ApiConstantsKeys {

    /**
     * Evaluated once when the class loads, from the external storage root; CACHE_DIR is a
     * subfolder of it.
     */
    public static final String SDK_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ugame_sdk";
    public static final String CACHE_DIR = SDK_DIR + "/cache";

    /**
     * Intent extra keys; BaseWebActivity loads the URL under EXTRA_URL, and AccountActivity passes
     * the password flag under EXTRA_PARAM.
     */
    public static final String EXTRA_URL = "extra_url";
    public static final String EXTRA_PARAM = "extra_param";
    public static final String MENU_LIST_KEY = "menu_list";
    public static final String MENU_ICON_VERSION_KEY = "icon_version";
    public static final String FLOAT_LIST_KEY = "float_list";
    public static final String FLOAT_ICON_VERSION_KEY = "mine_icon_version";

    public static String appPath;
    public static boolean debugJni = false;
    public static boolean loginCallbackSent = false;
    public static boolean webBackEnabled = false;

    /**
     * Resources.getIdentifier returns 0 when no resource of that type and name exists in the app
     * package.
     */
    public static int getResourceId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * Returns the meta-data value as text, so an integer entry such as 1001 comes back as "1001".
     * A missing meta-data bundle, a missing key or any lookup exception all give "".
     */
    private static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null || metaData.get(key) == null) {
                return "";
            }
            return String.valueOf(metaData.get(key));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getGameId(Context context) {
        return getMetaData(context, "UGAME_GAME_ID");
    }

    /**
     * Same value as getGameId, under a second name.
     */
    public static String getGid(Context context) {
        return getGameId(context);
    }

    public static String getGameName(Context context) {
        return getMetaData(context, "UGAME_GAME_NAME");
    }

    public static String getChannel(Context context) {
        return getMetaData(context, "UGAME_CHANNEL");
    }

    public static String getAppKey(Context context) {
        return getMetaData(context, "UGAME_APP_KEY");
    }

    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * The Android id, or a random id kept in preferences when the device gives none.
     */
    public static String getDeviceNumber(Context context) {
        // The Android id is tried first, then the id stored under "device_number", then a new
        // random one. This order keeps the value the same across calls when the device has no
        // Android id.
        String id = getAndroidId(context);
        if (TextUtils.isEmpty(id)) {
            id = SharedPreferencesUtils.getString(context, "device_number");
            if (TextUtils.isEmpty(id)) {
                // Removing the dashes turns a 36-character UUID string into 32 hex characters; it
                // is stored so the next call reads it back instead of generating another.
                id = UUID.randomUUID().toString().replace("-", "");
                SharedPreferencesUtils.setString(context, "device_number", id);
            }
        }
        return id;
    }

    /**
     * Any exception yields "", for example a SecurityException from getDeviceId without the
     * phone-state permission, or a missing telephony service.
     */
    public static String getImei(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = manager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Any exception, including a missing Wi-Fi service, gives "", and so does a null MAC.
     */
    public static String getMacAddress(Context context) {
        try {
            WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            String mac = manager.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Version and channel come from the UGameSDK singleton, not from the meta-data read by
     * getChannel(context). client_type is always "1". The map is unsigned; callers add their own
     * fields and sign it if needed.
     */
    public static HashMap<String, String> buildCommonParams(Context context) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("game_id", getGameId(context));
        params.put("device_number", getDeviceNumber(context));
        params.put("version", UGameSDK.getInstance().getSDKVersion());
        params.put("client_type", "1");
        params.put("channel", UGameSDK.getInstance().getChannel());
        return params;
    }

    /**
     * Only the download thread pool size is set to 3; everything else keeps the library defaults.
     */
    public static ImageLoaderConfiguration createImageLoaderConfiguration(Context context) {
        return new ImageLoaderConfiguration.Builder(context).threadPoolSize(3).build();
    }

    /**
     * Both views are looked up by name and null-checked, so a layout without a title or back
     * button still works; the back button just finishes the activity.
     */
    public static void initTitleBar(final Activity activity, String title) {
        TextView titleView = activity.findViewById(getResourceId(activity, "id", "web_title"));
        if (titleView != null) {
            titleView.setText(title);
        }
        View back = activity.findViewById(getResourceId(activity, "id", "img_back"));
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
        }
    }

    /**
     * Text that darkens while pressed and greys out while disabled.
     */
    public static void applyTextStyle(Context context, TextView textView) {
        // ColorStateList uses the first state set that matches, so the order matters. Pressed gets
        // dark orange, not-enabled gets grey, and the empty set is the default bright orange. For
        // an enabled, unpressed view, neither of the first two sets matches, so it falls to
        // rgb(0xFF, 0x80, 0x00).
        textView.setTextColor(new ColorStateList(
                new int[][]{{android.R.attr.state_pressed}, {-android.R.attr.state_enabled}, {}},
                new int[]{Color.rgb(0xC0, 0x50, 0x00), Color.GRAY, Color.rgb(0xFF, 0x80, 0x00)}));
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed; that is the
     * only case mapped to false.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isMobileNumber(String mobile) {
        // Exactly 11 digits, the first being 1 and the second 3 to 9: "13812345678" passes,
        // "12812345678" and "1381234567" do not.
        return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
    }

    /**
     * Any encoding exception is logged and turns into "".
     */
    public static String mapToParams(HashMap<String, String> params) {
        try {
            return HttpUtils.encode(params);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Adds "sign": md5 of the non-empty params sorted by key as k=v joined by &, then "&key=" and
     * the app key.
     */
    public static void signParams(HashMap<String, String> params) {
        // An old "sign" entry is dropped first so re-signing a map never hashes its previous
        // signature.
        params.remove("sign");
        ArrayList<String> keys = new ArrayList<String>(params.keySet());
        Collections.sort(keys);
        StringBuilder builder = new StringBuilder();
        // Keys are visited in sorted order and empty or null values are skipped. For example,
        // {b=2, a=1, c=""} with app key K builds "a=1&b=2&key=K", because every kept pair carries
        // its own trailing "&".
        for (String key : keys) {
            String value = params.get(key);
            if (!TextUtils.isEmpty(value)) {
                builder.append(key).append('=').append(value).append('&');
            }
        }
        builder.append("key=").append(getAppKey(UGameApplication.getInstance()));
        params.put("sign", md5(builder.toString()));
    }

    public static String md5(String text) {
        try {
            // The digest is written as lowercase hex, two characters per byte. Masking with 0xff
            // keeps negative bytes from printing a sign, so the result is always 32 characters.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            // Any exception here, such as a missing MD5 or UTF-8 provider, is rethrown unchecked
            // rather than returning a value.
            throw new IllegalStateException(e);
        }
    }

    public static void openUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // A null or empty URL returns early. FLAG_ACTIVITY_NEW_TASK lets this start a viewer from
        // a non-Activity context as well.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The "get code" button of a phone form: checks the number in mobileInput, then starts the
     * count-down and sends the SMS code.
     */
    public static View.OnClickListener sendSmsCodeOnClick(final Context context, final TextView mobileInput, final TextView authCodeButton) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count-down starts before the request is sent and runs whatever the request's
                // outcome.
                String mobile = mobileInput.getText().toString();
                if (TextUtils.isEmpty(mobile) || !isMobileNumber(mobile)) {
                    ShowMessageUtils.show(context, "手机号格式不正确!");
                    return;
                }
                startCountDown(authCodeButton);
                UserAccountApi.sendSmsCode(context, mobile);
            }
        };
    }

    /**
     * Disables the button for 60 s and shows the seconds left on it.
     */
    public static void startCountDown(final TextView button) {
        // The original label is saved so onFinish can restore it once the button is re-enabled.
        final CharSequence text = button.getText();
        button.setEnabled(false);
        new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the remainder; for example, 59,500 ms left shows "59s".
                button.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                button.setText(text);
                button.setEnabled(true);
            }
        }.start();
    }

    /**
     * Reads {"list":[...]}; null when the text does not parse.
     */
    public static LinkedList<MenuItemEntity> parseMenuList(String json) {
        // A null item makes the whole result null, not a partial list. Any exception, such as a
        // missing "list" array, does the same. An empty array gives an empty list, and each item's
        // index is its position in the array.
        try {
            JSONArray array = JsonTool.parse(json).getJSONArray("list");
            LinkedList<MenuItemEntity> list = new LinkedList<MenuItemEntity>();
            for (int i = 0; i < array.length(); i++) {
                MenuItemEntity item = JsonTool.parseMenuItemEntity(array.getString(i));
                if (item == null) {
                    return null;
                }
                item.setItemIndex(i);
                list.add(item);
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Writes the same top-level {"list":[...]} shape that parseMenuList reads. Item indexes are
     * not written, since parseMenuList reassigns them from position. Any JSON exception gives ""
     * rather than null.
     */
    public static String toJsonString(LinkedList<MenuItemEntity> list) {
        JSONArray array = new JSONArray();
        try {
            for (MenuItemEntity item : list) {
                JSONObject object = new JSONObject();
                object.put("key", item.getKey());
                object.put("title", item.getTitle());
                object.put("icon", item.getIcon());
                object.put("mode", item.getMode());
                object.put("imgPath", item.getImgPath());
                // "data" is written only when the item has a menu action, holding that action's
                // value under "uri".
                if (item.getMenuAction() != null) {
                    object.put("data", new JSONObject().put("uri", item.getMenuAction().value));
                }
                array.put(object);
            }
            return new JSONObject().put("list", array).toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
