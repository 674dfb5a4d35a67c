/*
 * Tests DefaultGameMethod through a PhotoReaderMainActivity host, against the stub API and stats
 * servers. setUp initialises the game method for every test and idles the main looper, so the init
 * callback has run before the test starts. Login goes through UserAccountApi.quickLogin, and its
 * result reaches the game's LoginListener. Pay is tested with packet mode 1, which creates a
 * server order and opens PayActivity, and with packet 2, which hands form parameters to
 * PaymentBridge and reports a stat event. The result of that second path, refused sessions and
 * orders, and the float button's lifecycle are tested too. Constants.ZENDANIX_PACKET_ID is static
 * and shared, so the test that changes it puts it back.
 */
package mobi.zendanix.integrate.game.method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.drarotro.gamesdk.UGameSDK;
import com.drarotro.gamesdk.UserAccountApi;
import com.drarotro.gamesdk.activity.PayActivity;
import com.drarotro.gamesdk.open.UGameState;
import com.pridavo.mobilephotoreader.PhotoReaderMainActivity;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import mobi.zendanix.integrate.event.EventInfo;
import mobi.zendanix.integrate.event.EventReporter;
import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.game.DefaultGameMethod;
import mobi.zendanix.integrate.game.LoginListener;
import mobi.zendanix.integrate.game.PayInfo;
import mobi.zendanix.integrate.game.PayListener;
import mobi.zendanix.integrate.game.RoleInfo;
import mobi.zendanix.plugin.pay.core.PaymentBridge;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GameMethodTest {

    private PhotoReaderMainActivity game;
    private DefaultGameMethod gameMethod;
    /**
     * An array so that the init lambda can set it.
     */
    private final boolean[] initDone = {false};

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(PhotoReaderMainActivity.class).setup().get();
        gameMethod = GameMethod.getInstance(game);
        // The callback runs only after a successful init, so initDone shows whether init finished.
        gameMethod.init(game, () -> initDone[0] = true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void initThroughGameMethodSucceedsWithTheIntegrationConfigLoaded() {
        assertTrue(initDone[0]);
        // These values are filled in by init, not by the test.
        assertEquals(1001, Constants.ZENDANIX_GAME_ID);
        assertEquals(1, Constants.ZENDANIX_PACKET_ID);
        assertEquals(1, Constants.SCREENT_ORIENT);
        assertEquals("1.0", Constants.APP_VERSION_NAME);
        assertEquals("2.3.1", Constants.CHANNEL_SDK_VERSION);
        EventInfo eventInfo = EventReporter.requireInstance().getEventInfo();
        assertEquals("yw2", eventInfo.getInnerChannelLabel());
        assertEquals(1001, eventInfo.getGameId());
        assertNotNull(eventInfo.getDeviceInfo());
    }

    @Test
    public void initWithoutTheGameIdIsNotReportedAsDone() {
        // Removes the game ID from the app's meta-data, so the second init runs without it.
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName())
                .applicationInfo.metaData.remove("UGAME_GAME_ID");
        initDone[0] = false;
        gameMethod.init(game, () -> initDone[0] = true);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(initDone[0]);
    }

    @Test
    public void modeOnePacketCreatesTheOrderAndOpensThePayPageWithIt() throws Exception {
        final String[] account = {null};
        hearLogin(account, 0);
        // login only starts the flow; the quick login below produces the result that the listener
        // hears.
        gameMethod.login(game);
        UserAccountApi.quickLogin(game); // what the login screen's guest button does
        await(() -> account[0] != null);
        assertEquals(gameMethod.getLoginAccount(), account[0]);

        // A unique order ID lets the test find this order among the stub server's orders.
        String cpOrderId = "cp-" + System.nanoTime();
        gameMethod.pay(game, payInfo(cpOrderId, "hero"));
        await(() -> shadowOf(game).peekNextStartedActivity() != null
                && PayActivity.class.getName().equals(shadowOf(game).peekNextStartedActivity().getComponent().getClassName()));

        @SuppressWarnings("unchecked")
        HashMap<String, String> para = (HashMap<String, String>) shadowOf(game).getNextStartedActivity()
                .getSerializableExtra("PAY_PARA");
        assertEquals("60gold", para.get("subject"));
        // With totalFee 6, ratio 10 and coin name "gold", the expected values are 6 × 10 = 60
        // followed by the coin name, and 6 × 100 written with two decimals.
        assertEquals("600.00", para.get("total_fee"));
        JSONObject order = null;
        JSONArray orders = new JSONObject(get("https://api.example/stub/state")).getJSONArray("orders");
        for (int i = 0; i < orders.length(); i++) {
            if (cpOrderId.equals(orders.getJSONObject(i).optString("cp_order_id")))
                order = orders.getJSONObject(i);
        }
        assertNotNull(order);
        // The pay page receives the order ID created by the server as game_sn, not the game's own
        // order ID.
        assertEquals(order.getString("order_id"), para.get("game_sn"));
        assertEquals(account[0], order.getString("login_account"));
        assertEquals("uuuo-app-1", order.getString("app_id"));
    }

    @Test
    public void secondRechargePacketSubmitsTheBuiltParamsAndReportsTheStatEvent() throws Exception {
        String cpOrderId = "cp-" + System.nanoTime();
        // Switches to the second recharge packet; the finally block restores 1 even if the wait
        // fails, so later tests still see packet 1.
        Constants.ZENDANIX_PACKET_ID = 2;
        try {
            PayInfo payInfo = payInfo(cpOrderId, cpOrderId);
            payInfo.setCoinName("元宝 x");
            gameMethod.pay(game, payInfo);
            // PaymentBridge records the last parameters it was given, so the wait ends when they
            // include this order ID.
            await(() -> PaymentBridge.getLastParams() != null && PaymentBridge.getLastParams().contains(cpOrderId));
        } finally {
            Constants.ZENDANIX_PACKET_ID = 1;
        }
        String account = URLEncoder.encode(gameMethod.getLoginAccount(), "UTF-8");
        // The fee is sent raw as 6, not 600.00; the coin name is URL-encoded, with the space as
        // "+"; and user_id and login_account both carry the login account.
        assertEquals("device_id=" + URLEncoder.encode(Constants.DEVICE_ID, "UTF-8")
                + "&packet_id=2&package_id=2&payway=golden&game_id=1001&game_server_id=3&cp_order_id=" + cpOrderId
                + "&user_id=" + account + "&login_account=" + account
                + "&total_fee=6&ratio=10&coin_name=%E5%85%83%E5%AE%9D+x&sdk_version=1.0.0&app_version=1.0"
                + "&channel_version=2.3.1&channel_label=yw2&platform=1&imei="
                + URLEncoder.encode(gameMethod.getDeviceInfo(game).getImei(), "UTF-8"), PaymentBridge.getLastParams());
        assertEquals("golden_params", PaymentBridge.getLastPayParams());

        JSONObject event = null;
        // The role name was set to the order ID, so matching role_name finds this order's event;
        // polls up to 100 times, 50 ms apart.
        for (int i = 0; i < 100 && event == null; i++) {
            JSONArray events = new JSONArray(get("https://stats.example/stub/events"));
            for (int j = 0; j < events.length(); j++) {
                if (cpOrderId.equals(events.getJSONObject(j).optString("role_name")))
                    event = events.getJSONObject(j);
            }
            Thread.sleep(50);
        }
        assertNotNull(event);
        assertEquals("csdk_golden", event.getString("FLAG"));
        assertEquals(2, event.getInt("PACKAGE_ID"));
        // A "csdk_golden" event sends no PAY_TYPE, and it records packet 2 as PACKAGE_ID.
        assertTrue(!event.has("PAY_TYPE"));
    }

    @Test
    public void secondRechargeResultReachesThePayListenerAsUnpaid() {
        final String[] heard = {null};
        hearPay(heard, 0);
        // A null Intent with request code 910 reaches no listener, while an empty Intent is
        // reported as failure code 1 "unpaid".
        gameMethod.onActivityResult(game, 910, 512, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(heard[0]);

        gameMethod.onActivityResult(game, 910, 512, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1 unpaid", heard[0]);
    }

    @Test
    public void refusedSessionAndRefusedOrderReachTheGameListeners() throws Exception {
        final String[] heard = {null, null};
        hearLogin(heard, 0);
        hearPay(heard, 1);
        // Clears the float button so the test can check that a failed login does not create one.
        ReflectionHelpers.setField(gameMethod, "floatView", null);
        gameMethod.login(game);
        // what the login screen reports when it has no session: no check on the server, no float button
        UGameSDK.getInstance().getLoginListener().callback(UGameState.FAIL, "userid 或 SessionToken为空", "");
        assertEquals("userid 或 SessionToken为空", heard[0]);
        assertNull(ReflectionHelpers.getField(gameMethod, "floatView"));
        heard[0] = null;
        // A SUCCESS callback with a token the server rejects is still passed on as a login
        // failure, carrying the server's message.
        UGameSDK.getInstance().getLoginListener().callback(UGameState.SUCCESS, "", "expired-token");
        await(() -> heard[0] != null);
        assertEquals("session_token 无效", heard[0]);

        // After logout the account is empty, so the order is refused and the pay listener gets
        // code 1 with the server's message.
        gameMethod.logout(game);
        assertEquals("", gameMethod.getLoginAccount());
        gameMethod.pay(game, payInfo("cp-" + System.nanoTime(), "hero"));
        await(() -> heard[1] != null);
        assertEquals("1 用户不存在", heard[1]);
        // Drains every started activity to check that none of them was the pay page.
        for (Intent started; (started = shadowOf(game).getNextStartedActivity()) != null; ) {
            assertFalse(PayActivity.class.getName().equals(started.getComponent().getClassName()));
        }
    }

    @Test
    public void logoutHidesTheFloatButtonResumeKeepsItHiddenAndDestroyRemovesIt() throws Exception {
        ReflectionHelpers.setField(gameMethod, "floatView", null);
        gameMethod.login(game);
        UserAccountApi.quickLogin(game);
        // The float button is found by its resource name, because the test has no generated ID for
        // it.
        final int floatId = game.getResources().getIdentifier("float_image", "id", game.getPackageName());
        await(() -> game.findViewById(floatId) != null);
        View button = game.findViewById(floatId);
        assertTrue(button.isShown());

        // After logout the button stays hidden, even through onResume, and onDestroy removes it
        // from the view tree.
        gameMethod.logout(game);
        assertFalse(button.isShown());
        gameMethod.onResume(game);
        assertFalse(button.isShown());
        gameMethod.onDestroy(game);
        assertNull(game.findViewById(floatId));
    }

    /** heard[slot] gets the logged-in account, or the failure message. */
    private void hearLogin(final String[] heard, final int slot) {
        gameMethod.setLoginListener(new LoginListener() {
            @Override
            public void onLoginSuccess(String account, String token) {
                heard[slot] = account;
            }

            @Override
            public void onLoginFailure(String message) {
                heard[slot] = message;
            }
        });
    }

    /** heard[slot] gets "paid", or the failure's code and message. */
    private void hearPay(final String[] heard, final int slot) {
        gameMethod.setPayListener(new PayListener() {
            @Override
            public void onPaySuccess(int code, String message) {
                heard[slot] = "paid";
            }

            @Override
            public void onPayFailure(int code, String message) {
                heard[slot] = code + " " + message;
            }
        });
    }

    /**
     * Builds the shared order: fee 6 at ratio 10 in "gold" on game server 3, with the given order
     * ID and role name.
     */
    private static PayInfo payInfo(String cpOrderId, String roleName) {
        PayInfo payInfo = new PayInfo();
        payInfo.setTotalFee(6);
        payInfo.setRatio(10);
        payInfo.setCoinName("gold");
        payInfo.setCpOrderId(cpOrderId);
        payInfo.setGameServerId(3);
        RoleInfo role = new RoleInfo();
        role.setRoleName(roleName);
        payInfo.setRoleInfo(role);
        return payInfo;
    }

    /**
     * Polls for up to 300 × 20 ms, about 6 s, idling the main looper each pass so main-thread
     * callbacks run; it fails with "timed out" if the condition still does not hold.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Reads the whole reply as one UTF-8 string, because the "\\A" delimiter makes the Scanner
     * return the entire stream as one token.
     */
    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }
}
