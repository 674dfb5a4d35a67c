package com.drarotro.gamesdk.activity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.drarotro.gamesdk.ApiConstantsKeys;
import com.drarotro.gamesdk.UGameSDK;
import com.drarotro.gamesdk.UrlConfig;
import com.drarotro.gamesdk.storage.SdkDataManager;
import com.drarotro.gamesdk.storage.UserDao;
import com.drarotro.gamesdk.storage.UserDbHelper;
import com.drarotro.gamesdk.utils.HttpUtils;
import com.drarotro.gamesdk.utils.JsonTool;
import com.drarotro.gamesdk.view.LoadingDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Shared steps for the login and account screen tests: they run against the stub server
 * (stubs/server), read its stub-only pages, and wait for the screens' AsyncTasks.
 */
abstract class ScreenTestSupport {

    static final String API = "https://api.example/";

    @Before
    public void resetSdkState() throws Exception {
        // The store's file outlives the test (SDK_DIR is fixed at class load), so it starts empty.
        new File(UserDbHelper.DB_PATH).delete();
        // Each test gets a new application and storage folder; the store, the SDK state and the
        // loading dialog are process-wide singletons, so they are built again for it.
        resetSingletons();
        LoadingDialog.instance = null;
        UrlConfig.baseUrl = API;
        UrlConfig.initUrls();
    }

    /** Leaves no login or menu state behind for the next test class. */
    @After
    public void resetSingletons() throws Exception {
        for (Class<?> singleton : new Class<?>[]{UserDao.class, UGameSDK.class, SdkDataManager.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** Idles the main looper until the condition holds (AsyncTasks run on real threads). */
    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    static View view(Activity activity, String id) {
        return activity.findViewById(ApiConstantsKeys.getResourceId(activity, "id", id));
    }

    static void type(Activity activity, String id, String text) {
        ((TextView) view(activity, id)).setText(text);
    }

    static void click(Activity activity, String id) {
        view(activity, id).performClick();
    }

    static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static JSONObject stub(String path) throws Exception {
        return JsonTool.parse(HttpUtils.doGetRequest(API + path, null));
    }

    static JSONObject post(String path, HashMap<String, String> params) throws Exception {
        return JsonTool.parse(HttpUtils.doPostRequest(API + path, params));
    }

    /** The stub server's record of a user. */
    static JSONObject serverUser(String userId) throws Exception {
        JSONArray users = stub("stub/state").getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).getString("user_id").equals(userId)) {
                return users.getJSONObject(i);
            }
        }
        return null;
    }

    static String uniqueMobile() {
        return "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000L);
    }

    /** Waits until the stub server has sent an SMS code to the phone, and returns it. */
    static String awaitSmsCode(final String mobile) throws Exception {
        waitFor("the SMS code", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return !stub("stub/sms?mobile=" + mobile).getString("code").isEmpty();
            }
        });
        return stub("stub/sms?mobile=" + mobile).getString("code");
    }

    /** Registers a phone on the server (SMS code read from the stub page); returns its user data. */
    static JSONObject registerMobile(String mobile) throws Exception {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        post("sms/send", params);
        params.put("code", stub("stub/sms?mobile=" + mobile).getString("code"));
        return post("user/signUpByMobile", params).getJSONObject("data");
    }

    /** Logs a temporary user in through the login screen's quick login, as the game would. */
    static String quickLoginThroughScreen() throws Exception {
        final AuthActivity auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
        click(auth, "txt_try_game");
        waitFor("quick login", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !UGameSDK.getInstance().getUserID().isEmpty()
                        && !UserDao.getInstance(auth).getTicketByUserId(UGameSDK.getInstance().getUserID()).isEmpty();
            }
        });
        return UGameSDK.getInstance().getUserID();
    }

    static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
