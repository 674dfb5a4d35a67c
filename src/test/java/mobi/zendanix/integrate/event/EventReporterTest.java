/*
 * Tests EventReporter against the stub stats server. Two events are reported, one with the
 * "csdk_golden_type" flag and a role, and one with "csdk_golden" and no role. The test fetches
 * each event back by its unique login account and checks which fields were sent. It then counts
 * the success messages logged under the reporter's tag, one for each event.
 */
package mobi.zendanix.integrate.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import mobi.zendanix.integrate.game.RoleInfo;
import mobi.zendanix.integrate.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class EventReporterTest {

    @Test
    public void reportEventPostsOneItemAndSendsPayTypeOnlyForTheGoldenTypeFlag() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EventReporter reporter = EventReporter.getInstance(activity);
        // nanoTime makes the accounts unique, so events left on the stub server by earlier runs
        // are never matched.
        String tag = "acct-" + System.nanoTime();

        RoleInfo role = new RoleInfo();
        role.setRoleName("hero");
        role.setLevel("12");
        EventInfo golden = event(reporter, tag + "-a", "csdk_golden_type");
        golden.setRoleInfo(role);
        reporter.reportEvent(activity, golden);
        reporter.reportEvent(activity, event(reporter, tag + "-b", "csdk_golden"));

        JSONObject a = awaitEvent(tag + "-a");
        JSONObject b = awaitEvent(tag + "-b");
        // PAY_TYPE and the role fields are sent with the "csdk_golden_type" flag.
        assertEquals("alipay", a.getString("PAY_TYPE"));
        assertEquals("csdk_golden_type", a.getString("FLAG"));
        assertEquals("yw2", a.getString("CHANNEL_LABEL"));
        assertEquals("csdk", a.getString("SDK_LABEL"));
        assertEquals("1", a.getString("PLATFORM"));
        assertTrue(a.has("model") && a.has("screen_width") && a.has("net_work_type"));
        assertEquals("hero", a.getString("role_name"));
        assertEquals("12", a.getString("role_lvl"));
        // The role has no VIP value set, so none is sent.
        assertFalse(a.has("vip"));
        // Both events set the same pay type, but the "csdk_golden" event sends no PAY_TYPE, and it
        // has no role fields because it has no role.
        assertFalse(b.has("PAY_TYPE"));
        assertFalse(b.has("role_name"));

        // the stats server's reply {"code":0,"message":"ok"} is logged once per event
        int logged = 0;
        // Polls for up to 100 × 20 ms and idles the main looper each pass; ShadowLog keeps every
        // log item, so the count starts again from 0 on each pass.
        for (int i = 0; i < 100 && logged < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            logged = 0;
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Logger.TAG)) {
                if (item.msg.equals("tj提交接口成功：0 ok"))
                    logged++;
            }
        }
        assertEquals(2, logged);
    }

    /**
     * Fills the fields that both events share; the device info comes from the reporter itself.
     */
    private static EventInfo event(EventReporter reporter, String account, String flag) {
        EventInfo info = new EventInfo();
        info.setLoginAccount(account);
        info.setEventFlag(flag);
        info.setSmPayType("alipay");
        info.setGameName("uuuo");
        info.setSdkVersion("1.0.0");
        info.setInnerChannelLabel("yw2");
        info.setDeviceInfo(reporter.getDeviceInfo());
        return info;
    }

    /**
     * Polls the stub events page up to 100 times, 50 ms apart, and returns the first event whose
     * LOGIN_ACCOUNT matches.
     */
    static JSONObject awaitEvent(String account) throws Exception {
        for (int i = 0; i < 100; i++) {
            try (InputStream in = new URL("https://stats.example/stub/events").openStream()) {
                JSONArray events = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                for (int j = 0; j < events.length(); j++) {
                    if (account.equals(events.getJSONObject(j).optString("LOGIN_ACCOUNT")))
                        return events.getJSONObject(j);
                }
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // assertNotNull on null always fails, so the test stops here with the account in its
        // message and the return is never reached.
        assertNotNull("no stat event for " + account, null);
        return null;
    }
}
