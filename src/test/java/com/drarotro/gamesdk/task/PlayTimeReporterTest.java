/*
 * Tests PlayTimeReporter, which counts play ticks in shared preferences under "total_time" and
 * sends the count with "last_client_time" to the server. The reporter's reports are read back from
 * the stub server's state page, filtered by user ID. The first test lets a quick login start the
 * reporter, and it checks that a total saved by an earlier run is sent first. The second test
 * marks the reporter as already started and calls run() itself, so it controls every tick.
 */
package com.drarotro.gamesdk.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.drarotro.gamesdk.UGameSDK;
import com.drarotro.gamesdk.UserAccountApi;
import com.drarotro.gamesdk.open.UGameOrientation;
import com.drarotro.gamesdk.utils.SharedPreferencesUtils;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PlayTimeReporterTest {

    private Activity activity;

    @Before
    public void setUp() {
        // Clears the SDK singleton and the started flag, so every test initialises the SDK afresh
        // and a first login can start the reporter again.
        ReflectionHelpers.setStaticField(UGameSDK.class, "instance", null);
        ReflectionHelpers.setStaticField(UserAccountApi.class, "playTimeReporterStarted", false);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UGameSDK.getInstance().initSDK(activity, "uuuo", UGameOrientation.PORTRAIT, null);
    }

    @Test
    public void firstLoginStartsTheReporterWhichResendsTheTotalLeftFromAnEarlierRun() throws Exception {
        // Saved before login, so these values stand for a total left over from an earlier run.
        SharedPreferencesUtils.setString(activity, "total_time", "3");
        SharedPreferencesUtils.setString(activity, "last_client_time", "1700000000");
        UserAccountApi.quickLogin(activity);
        String userId = awaitLogin();
        JSONObject report = awaitReport(userId, 1);
        assertEquals("3", report.getString("total_time"));
        assertEquals("1700000000", report.getString("last_client_time"));
    }

    @Test
    public void everyFifthTickReportsFiveMinutesAndASavedFiveIsNotResent() throws Exception {
        // With the flag already set, the login does not start a reporter, so only the test's own
        // run() calls add ticks.
        ReflectionHelpers.setStaticField(UserAccountApi.class, "playTimeReporterStarted", true);
        UserAccountApi.quickLogin(activity);
        String userId = awaitLogin();
        // Set after login, so the login itself cannot send this saved five.
        SharedPreferencesUtils.setString(activity, "total_time", "5");
        SharedPreferencesUtils.setString(activity, "last_client_time", "1700000000");
        PlayTimeReporter reporter = new PlayTimeReporter(activity.getApplicationContext());
        // The loop below expects 1 to 4, so this first run must leave the count at 0 without
        // reporting the saved five.
        reporter.run();
        for (int tick = 1; tick <= 4; tick++) {
            reporter.run();
            assertEquals(String.valueOf(tick), SharedPreferencesUtils.getString(activity, "total_time"));
        }
        // After the first run plus four ticks, nothing has been reported yet.
        assertEquals(0, reports(userId).length());
        // The fifth tick sends the count of five.
        reporter.run();
        assertEquals("5", awaitReport(userId, 1).getString("total_time"));
        // After the report the count starts again from zero, so the next tick stores "1" and sends
        // nothing new.
        reporter.run();
        assertEquals("1", SharedPreferencesUtils.getString(activity, "total_time"));
        assertEquals(1, reports(userId).length());
    }

    /**
     * Polls for up to 500 × 20 ms, about 10 s, and idles the main looper so login callbacks posted
     * there can run.
     */
    private static String awaitLogin() throws Exception {
        for (int i = 0; i < 500 && UGameSDK.getInstance().getUserID().isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(false, UGameSDK.getInstance().getUserID().isEmpty());
        return UGameSDK.getInstance().getUserID();
    }

    /**
     * Returns the count-th report, at index count - 1; if it has not arrived after about 10 s,
     * getJSONObject throws and the test fails.
     */
    private static JSONObject awaitReport(String userId, int count) throws Exception {
        for (int i = 0; i < 500 && reports(userId).length() < count; i++) {
            Thread.sleep(20);
        }
        return reports(userId).getJSONObject(count - 1);
    }

    /**
     * The "\\A" delimiter makes the Scanner return the whole stream as one token; only the
     * "online" entries whose user_id matches are kept.
     */
    private static JSONArray reports(String userId) throws Exception {
        JSONArray online;
        try (InputStream in = new URL("https://api.example/stub/state").openStream()) {
            online = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONArray("online");
        }
        JSONArray mine = new JSONArray();
        for (int i = 0; i < online.length(); i++) {
            if (userId.equals(online.getJSONObject(i).getString("user_id"))) {
                mine.put(online.getJSONObject(i));
            }
        }
        return mine;
    }
}
