/*
 * Robolectric tests of UGameSDK start-up against the server at api.example. They check that init
 * succeeds and a startup statistic with a valid signature appears in the server's state, that the
 * manifest's UGAME_CHANNEL value "a#b" splits into uid "a" and suid "b", that a missing
 * UGAME_GAME_ID fails init and then refuses login, and that CrashHandler writes the trace to a
 * file and passes the crash on to the previous handler. The UGameSDK singleton is reset before
 * each test so initSDK runs fresh.
 */
package com.drarotro.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.drarotro.gamesdk.open.UGameListener;
import com.drarotro.gamesdk.open.UGameOrientation;
import com.drarotro.gamesdk.open.UGameState;
import com.drarotro.gamesdk.utils.CrashHandler;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class UGameSDKTest {

    private Activity activity;
    /**
     * Collects "code msg" in call order, so an assertion can compare a whole sequence of callbacks
     * at once.
     */
    private final List<String> results = new ArrayList<String>();
    private final UGameListener<String> listener = new UGameListener<String>() {
        @Override
        public void callback(int code, String msg, String data) {
            results.add(code + " " + msg);
        }
    };

    @Before
    public void setUp() {
        // Clears the singleton so no state from an earlier test's initSDK carries over.
        ReflectionHelpers.setStaticField(UGameSDK.class, "instance", null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Bundle metaData() {
        Application app = RuntimeEnvironment.getApplication();
        // Returns the mutable application info of the package manager, so putString and remove
        // here change what initSDK reads as manifest metadata.
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
    }

    @Test
    public void initSucceedsAndTheSignedStartupStatisticReachesTheServer() throws Exception {
        // Counted before init so awaitStartup spots the new entry although earlier tests already
        // added some.
        int before = startups().length();
        UGameSDK.getInstance().initSDK(activity, "uuuo", UGameOrientation.PORTRAIT, listener);
        // Asserted right after initSDK with no looper idling, so the success callback has already
        // arrived by then.
        assertEquals("[0 初始化成功]", results.toString());
        JSONObject report = awaitStartup(before);
        assertTrue(report.getBoolean("sign_ok"));
        assertEquals("uuuo101", report.getString("gameid"));
        // With no UGAME_CHANNEL in the manifest, the report's uid is expected to equal the app key
        // given to initSDK.
        assertEquals("uuuo", report.getString("uid"));
    }

    @Test
    public void channelFromTheManifestSplitsIntoUidAndSuid() throws Exception {
        metaData().putString("UGAME_CHANNEL", "a#b");
        int before = startups().length();
        UGameSDK.getInstance().initSDK(activity, "uuuo", UGameOrientation.PORTRAIT, listener);
        // getChannel keeps the whole value; only the report splits it at "#".
        assertEquals("a#b", UGameSDK.getInstance().getChannel());
        JSONObject report = awaitStartup(before);
        assertEquals("a", report.getString("uid"));
        assertEquals("b", report.getString("suid"));
        assertTrue(report.getBoolean("sign_ok"));
    }

    @Test
    public void initWithoutGameIdFailsAndLoginIsRefused() {
        metaData().remove("UGAME_GAME_ID");
        UGameSDK.getInstance().initSDK(activity, "uuuo", UGameOrientation.PORTRAIT, listener);
        UGameSDK.getInstance().login(activity, true, listener);
        // Both failures reach the same listener in order: init's failure first, then login refused
        // because init never succeeded.
        assertEquals("[" + UGameState.FAIL + " 游戏ID 或 名称获取失败, " + UGameState.FAIL + " SDK还未初始化]", results.toString());
        // Login started no activity.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void crashHandlerKeepsTheTraceAndHandsTheCrashOn() throws Exception {
        final List<Throwable> handedOn = new ArrayList<Throwable>();
        // Saved and restored in finally so later tests keep the handler they started with.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Installed before CrashHandler.init, so this is the handler the crash is expected to be
        // passed on to.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                handedOn.add(e);
            }
        });
        try {
            CrashHandler.getInstance().init(RuntimeEnvironment.getApplication());
            // nanoTime makes the message unique, so a crash file left by an earlier run cannot
            // match it.
            RuntimeException crash = new RuntimeException("boom-" + System.nanoTime());
            // Calls the installed handler directly instead of crashing a thread.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            assertSame(crash, handedOn.get(0));
            boolean kept = false;
            // Any file in the crash folder that contains the message counts.
            for (File file : new File(ApiConstantsKeys.SDK_DIR, "crash").listFiles()) {
                kept |= new String(Files.readAllBytes(file.toPath()), "UTF-8").contains(crash.getMessage());
            }
            assertTrue(kept);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }

    private static JSONArray startups() throws Exception {
        try (InputStream in = new URL("https://api.example/stub/state").openStream()) {
            // The "\A" delimiter makes Scanner return the whole reply as one token.
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONArray("startups");
        }
    }

    private static JSONObject awaitStartup(int before) throws Exception {
        // Polls up to 300 times with 20 ms pauses, idling the main looper each round so the SDK's
        // callbacks posted there can run.
        for (int i = 0; i < 300; i++) {
            JSONArray startups = startups();
            if (startups.length() > before) {
                // Returns the newest entry, the one this test's init added.
                return startups.getJSONObject(startups.length() - 1);
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        throw new AssertionError("no startup statistic reached the server");
    }
}
