package com.drarotro.gamesdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.drarotro.gamesdk.open.UGameOrientation;
import com.drarotro.gamesdk.storage.SdkDataManager;
import com.drarotro.gamesdk.utils.HttpUtils;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * Shared steps of the float menu, pay page and exit dialog tests (stub server on the hosts file's address).
 */
public class FloatUiTestSupport {

    /**
     * Lets the requests and icon downloads of earlier tests end, then forgets the menu lists, contacts and
     * exit promo, logs out (an earlier test's game no longer hears of logins) and restores the server's icon lists and unread counts.
     */
    public static void reset() {
        awaitRequests();
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
        SdkDataManager data = SdkDataManager.getInstance();
        data.setMainMenuList(null);
        data.setMineMenuList(null);
        data.getCacheMap().clear();
        data.getPairCache().setFirst("");
        data.getPairCache().setSecond("");
        UGameSDK.getInstance().setUserID("");
        try {
            Field loginListener = UGameSDK.class.getDeclaredField("loginListener");
            loginListener.setAccessible(true);
            loginListener.set(UGameSDK.getInstance(), null);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        serverState("icons=1&unread=xiaoxi:2");
    }

    /** Initialises the SDK and logs a new quick-login user in on the stub server. */
    public static void login(Activity activity) {
        UGameSDK.getInstance().initSDK(activity, "uuuo", UGameOrientation.PORTRAIT, null);
        UserAccountApi.quickLogin(activity);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !TextUtils.isEmpty(UGameSDK.getInstance().getUserID());
            }
        });
    }

    /** AsyncTasks run one after another: once a new one has ended, the earlier ones have too. */
    public static void awaitRequests() {
        final boolean[] ended = {false};
        new AsyncTask<Void, Void, Void>() {
            protected Void doInBackground(Void... params) {
                return null;
            }

            protected void onPostExecute(Void result) {
                ended[0] = true;
            }
        }.execute();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ended[0];
            }
        });
    }

    public static String serverState(String query) {
        return HttpUtils.doGetRequest("https://api.example/stub/state?" + query, null);
    }

    public static int id(Context context, String name) {
        return ApiConstantsKeys.getResourceId(context, "id", name);
    }

    public static void waitVisible(final View view) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return view.getVisibility() == View.VISIBLE;
            }
        });
    }

    /** Runs the main looper until the condition holds (background tasks run on real threads). */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting");
                }
                Thread.sleep(50);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
