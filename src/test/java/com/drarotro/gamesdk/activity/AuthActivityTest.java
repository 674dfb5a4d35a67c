/*
 * Drives the login screen, AuthActivity, against the stub server through quick login, SMS-code
 * registration, phone and password, fast login from a saved ticket, a wrong code, a stale ticket
 * and removal of a saved account. Most tests first start a login through UGameSDK with an
 * SdkListener to catch the result, then build AuthActivity separately with the FAST_LOGIN extra,
 * because Robolectric does not launch started activities by itself. Requests answer on other
 * threads, so results are awaited by polling. Success is checked against the listener, the
 * server's user record and the local UserDao, and one test goes through the game-facing GameMethod
 * instead of UGameSDK.
 */
package com.drarotro.gamesdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.drarotro.gamesdk.ApiConstantsKeys;
import com.drarotro.gamesdk.UGameSDK;
import com.drarotro.gamesdk.entity.local.UserHistoryEntity;
import com.drarotro.gamesdk.open.UGameListener;
import com.drarotro.gamesdk.open.UGameOrientation;
import com.drarotro.gamesdk.open.UGameState;
import com.drarotro.gamesdk.storage.UserDao;
import com.drarotro.gamesdk.view.ConfirmDialog;
import com.drarotro.gamesdk.view.LoadingDialog;
import com.pridavo.mobilephotoreader.PhotoReaderMainActivity;

import java.util.HashMap;
import java.util.concurrent.Callable;

import mobi.zendanix.integrate.game.InitListener;
import mobi.zendanix.integrate.game.LoginListener;
import mobi.zendanix.integrate.game.method.GameMethod;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The login screen against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthActivityTest extends ScreenTestSupport {

    /** The SDK's login listener, as BaseGameMethod registers one. */
    static class SdkListener implements UGameListener<String> {
        /**
         * A boxed Integer stays null until the SDK calls back, so called() can tell a result code
         * of 0 apart from no call at all.
         */
        Integer code;
        String token;

        @Override
        public void callback(int code, String msg, String data) {
            this.code = code;
            this.token = data;
        }
    }

    /**
     * Initialises the SDK on a fresh host activity with "uuuo" and portrait, then starts a login.
     * The login screen itself is not opened here.
     */
    private SdkListener startLogin(boolean fastLogin) {
        SdkListener listener = new SdkListener();
        PhotoReaderMainActivity game = Robolectric.buildActivity(PhotoReaderMainActivity.class).setup().get();
        UGameSDK.getInstance().initSDK(game, "uuuo", UGameOrientation.PORTRAIT, null);
        UGameSDK.getInstance().login(game, fastLogin, listener);
        return listener;
    }

    /**
     * Builds the screen directly with the FAST_LOGIN flag that a login start puts on its intent.
     */
    private AuthActivity openLoginScreen(boolean fastLogin) {
        Intent intent = new Intent(app(), AuthActivity.class).putExtra("FAST_LOGIN", fastLogin);
        return Robolectric.buildActivity(AuthActivity.class, intent).setup().get();
    }

    /**
     * Poll condition that becomes true once the listener has received any result code.
     */
    private static Callable<Boolean> called(final SdkListener listener) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return listener.code != null;
            }
        };
    }

    /**
     * Runs the full game-side path: GameMethod init, then login, which must start AuthActivity
     * with FAST_LOGIN set. Quick login then reports the SDK's account and session token to the
     * game's LoginListener.
     */
    @Test
    public void quickLoginReachesTheGameWithAVerifiedAccount() throws Exception {
        final PhotoReaderMainActivity game = Robolectric.buildActivity(PhotoReaderMainActivity.class).setup().get();
        // One-element arrays let the anonymous listeners store results for the test, since
        // captured locals must be final.
        final boolean[] initDone = {false};
        GameMethod.getInstance(game).init(game, new InitListener() {
            @Override
            public void onInitSuccess() {
                initDone[0] = true;
            }
        });
        final String[] result = new String[2];
        GameMethod.getInstance(game).setLoginListener(new LoginListener() {
            @Override
            public void onLoginSuccess(String account, String token) {
                result[0] = account;
                result[1] = token;
            }

            @Override
            public void onLoginFailure(String message) {
                // A failure is written into the account slot with a prefix, so the later user-id
                // assertion fails and shows the message.
                result[0] = "failure: " + message;
            }
        });
        GameMethod.getInstance(game).login(game);
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("FAST_LOGIN", false));

        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class, started).setup().get();
        click(auth, "txt_try_game");
        waitFor("the game's login listener", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result[0] != null;
            }
        });

        // The game must see the SDK's user id and session token, and the local store must hold the
        // same login token the server has for the user.
        String userId = UGameSDK.getInstance().getUserID();
        assertTrue(initDone[0]);
        assertEquals(userId, result[0]);
        assertEquals(UGameSDK.getInstance().getSessionToken(), result[1]);
        assertEquals("3", serverUser(userId).getString("group"));
        assertEquals(serverUser(userId).getString("login_token"), UserDao.getInstance(auth).getTicketByUserId(userId));
        assertTrue(auth.isFinishing());
        assertEquals(userId, GameMethod.getInstance(game).getLoginAccount());
    }

    /**
     * SMS registration does not finish the login by itself: a set-password view appears first, and
     * the listener stays silent until the password is submitted.
     */
    @Test
    public void phoneAndSmsCodeRegistersThenSetsThePassword() throws Exception {
        SdkListener listener = startLogin(true);
        final AuthActivity auth = openLoginScreen(true);
        click(auth, "telephone_login");
        final String mobile = uniqueMobile();
        type(auth, "telephone", mobile);
        click(auth, "get_auth_code");
        String code = awaitSmsCode(mobile);
        // The code button must be disabled right after a code is sent.
        assertFalse(view(auth, "get_auth_code").isEnabled());
        type(auth, "auth_code", code);
        click(auth, "login_game");
        // The set-password view is detected by its submit button appearing in the activity.
        waitFor("the set-password view", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view(auth, "submit") != null;
            }
        });
        assertNull("not logged in before the password is set", listener.code);

        type(auth, "password", "secret12");
        click(auth, "submit");
        waitFor("the login result", called(listener));

        String userId = UGameSDK.getInstance().getUserID();
        assertEquals(UGameState.SUCCESS, (int) listener.code);
        JSONObject user = serverUser(userId);
        assertEquals(mobile, user.getString("mobile"));
        assertTrue(user.getBoolean("has_password"));
        assertEquals(userId, UserDao.getInstance(auth).findUserByMobile(mobile).getUserId());
        assertTrue(auth.isFinishing());
    }

    /**
     * Registers a number and gives it a password through the API, where errno 0 is required. It
     * then checks that a wrong password is refused with a toast and that the right one logs in and
     * saves the user locally.
     */
    @Test
    public void phoneAndPasswordLogsIn() throws Exception {
        String mobile = uniqueMobile();
        JSONObject registered = registerMobile(mobile);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_id", registered.getString("user_id"));
        params.put("login_token", registered.getString("login_token"));
        params.put("password", "secret12");
        assertEquals(0, post("user/setPassword", params).getInt("errno"));

        SdkListener listener = startLogin(true);
        AuthActivity auth = openLoginScreen(true);
        type(auth, "es_mobile", mobile);
        type(auth, "password", "wrong-pass");
        click(auth, "login_game");
        waitFor("the refusal", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "密码错误".equals(latestToast());
            }
        });
        assertNull(listener.code);

        type(auth, "password", "secret12");
        click(auth, "login_game");
        waitFor("the login result", called(listener));
        assertEquals(UGameState.SUCCESS, (int) listener.code);
        assertEquals(registered.getString("user_id"), UGameSDK.getInstance().getUserID());
        assertTrue(UserDao.getInstance(auth).hasUser(registered.getString("user_id")));
    }

    /**
     * A second fast login after a quick login uses the stored ticket with nothing typed, and the
     * session token it reports must differ from the first one.
     */
    @Test
    public void fastLoginUsesTheLastUsersTicket() throws Exception {
        String userId = quickLoginThroughScreen();
        String firstSession = UGameSDK.getInstance().getSessionToken();

        SdkListener listener = startLogin(true);
        AuthActivity auth = openLoginScreen(true);
        // A temporary user is offered the phone binding first; going on reports the login.
        waitFor("the bind prompt", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                // The loading dialog is excluded, so the wait does not stop on the request's
                // spinner.
                return dialog != null && !(dialog instanceof LoadingDialog) && dialog.isShowing();
            }
        });
        assertNull(listener.code);
        Dialog bindDialog = ShadowDialog.getLatestDialog();
        // btn_temp carries on as the temporary user. The assertions that follow need the callback
        // to have run within this click, since there is no wait.
        bindDialog.findViewById(ApiConstantsKeys.getResourceId(auth, "id", "btn_temp")).performClick();

        assertEquals(UGameState.SUCCESS, (int) listener.code);
        assertEquals(userId, UGameSDK.getInstance().getUserID());
        assertFalse(firstSession.equals(listener.token));
        assertTrue(auth.isFinishing());
    }

    @Test
    public void wrongSmsCodeShowsTheServersMessageAndDoesNotLogIn() throws Exception {
        SdkListener listener = startLogin(false);
        final AuthActivity auth = openLoginScreen(false);
        click(auth, "telephone_login");
        final String mobile = uniqueMobile();
        type(auth, "telephone", mobile);
        click(auth, "get_auth_code");
        String code = awaitSmsCode(mobile);
        // Picks a code certain to differ from the real one: 111111 if the real code is 000000,
        // otherwise 000000.
        type(auth, "auth_code", code.equals("000000") ? "111111" : "000000");
        click(auth, "login_game");
        waitFor("the server's message", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "验证码错误".equals(latestToast());
            }
        });
        assertNull(listener.code);
        // Without a login, the SDK's user id stays the empty string, and the unregistered number
        // maps locally to user id "0" rather than to null.
        assertEquals("", UGameSDK.getInstance().getUserID());
        assertEquals("0", UserDao.getInstance(auth).findUserByMobile(mobile).getUserId());
        assertNotNull(view(auth, "auth_code"));
    }

    /**
     * Saves a user with a ticket the server does not know. Fast login must show the expiry toast,
     * blank the stored ticket to "", and fall back to the username view without reporting to the
     * listener.
     */
    @Test
    public void unknownTicketIsClearedAndTheUsernameViewShown() throws Exception {
        UserDao.getInstance(app()).insertUser(new UserHistoryEntity("90001", "", "13900000001", "mobile", "no-such-ticket"));
        SdkListener listener = startLogin(true);
        final AuthActivity auth = openLoginScreen(true);
        waitFor("the username view", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view(auth, "es_mobile") != null;
            }
        });
        assertEquals("登录已失效,请重新登录", latestToast());
        assertEquals("", UserDao.getInstance(auth).getTicketByUserId("90001"));
        assertNull(listener.code);
    }

    /**
     * Removal goes through the account drop-down popup and then a confirm dialog.
     */
    @Test
    public void removingASavedAccountDeletesIt() throws Exception {
        UserDao.getInstance(app()).insertUser(new UserHistoryEntity("90002", "", "13900000002", "mobile", "t-2"));
        AuthActivity auth = openLoginScreen(false);
        click(auth, "username_more");
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView();
        assertEquals(1, list.getAdapter().getCount());

        // A row view is built from the adapter to reach the remove button of the only saved
        // account.
        list.getAdapter().getView(0, null, list)
                .findViewById(ApiConstantsKeys.getResourceId(auth, "id", "remove_username")).performClick();
        ConfirmDialog confirm = (ConfirmDialog) ShadowDialog.getLatestDialog();
        confirm.findViewById(ApiConstantsKeys.getResourceId(auth, "id", "btn_ok")).performClick();
        // Runs queued main-thread work so the deletion and the popup dismissal have happened
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(UserDao.getInstance(auth).hasUser("90002"));
        // Removing the only saved account empties the list and closes the popup.
        assertEquals(0, list.getAdapter().getCount());
        assertFalse(popup.isShowing());
    }
}
