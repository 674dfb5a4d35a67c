/*
 * Drives the account screens as Robolectric activities against the stub server, and checks each
 * change both on the server and in the local UserDao store. Each test first logs in through the
 * quick-login screen to get a user id, then opens pages with open and follows the intent a click
 * launched with next. It waits with waitForReply or waitForToast because the requests answer off
 * the main thread. The static LoadingDialog.instance field serves as the busy flag the tests poll,
 * and the feedback test also registers a fake gallery activity and content provider so the picture
 * picker has something to resolve.
 */
package com.drarotro.gamesdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.drarotro.gamesdk.ApiConstantsKeys;
import com.drarotro.gamesdk.UGameSDK;
import com.drarotro.gamesdk.storage.UserDao;
import com.drarotro.gamesdk.utils.HttpUtils;
import com.drarotro.gamesdk.utils.JsonTool;
import com.drarotro.gamesdk.view.LoadingDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The account page, the user name / password / mobile pages and feedback with a picture,
 * against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest extends ScreenTestSupport {

    /**
     * Builds the page and runs it through create, start and resume with setup. With a null intent
     * a plain explicit intent for the page class is used, so a page that needs extras must be
     * given one.
     */
    private static <T extends Activity> T open(Class<T> page, Intent intent) {
        return Robolectric.buildActivity(page, intent == null ? new Intent(app(), page) : intent).setup().get();
    }

    /**
     * Returns the intent the activity last started for a result and removes it from the shadow's
     * queue, so a second call gets the next one. It throws a NullPointerException if nothing was
     * started for a result.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    /** Waits until the page's request has answered (its loading dialog is released). */
    private static void waitForReply(String what) throws Exception {
        waitFor(what, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // If the page never showed a dialog, or has not shown it yet, this is already true
                // and the wait ends at once.
                return LoadingDialog.instance == null;
            }
        });
    }

    /**
     * Only the newest toast is compared, and it must match exactly, so a toast with the same text
     * left by an earlier step would end the wait immediately.
     */
    private static void waitForToast(final String text) throws Exception {
        waitFor(text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(latestToast());
            }
        });
    }

    /**
     * The cast fails if the resource name belongs to a view that is not a TextView.
     */
    private static String text(Activity activity, String id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    /**
     * Sets a fresh name through the account page, then checks the server, the last-login row in
     * UserDao, and the account page once it gets the result back.
     */
    @Test
    public void userNameIsSetOnTheServerAndInTheLocalStore() throws Exception {
        String userId = quickLoginThroughScreen();
        AccountActivity account = open(AccountActivity.class, null);
        waitForReply("the user info");
        // The account page must already show the server's name before the edit starts.
        assertEquals(serverUser(userId).getString("user_name"), text(account, "text_username_val"));

        click(account, "text_username");
        Intent intent = next(account);
        SetUserNameActivity setName = open(SetUserNameActivity.class, intent);
        // Uses the last six digits of the clock, so nanoTime ending in 123456789 gives the suffix
        // 456789 and repeated runs against one server rarely reuse a name.
        String name = "玩家" + System.nanoTime() % 1000000;
        type(setName, "edt_user_name", name);
        click(setName, "submit");
        waitForReply("setUserName");

        assertTrue(setName.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(setName).getResultCode());
        assertEquals(name, serverUser(userId).getString("user_name"));
        assertEquals(name, UserDao.getInstance(app()).findLastLoginUser().userName);

        // Hands RESULT_OK back to the account page as if the name page had returned. The same
        // intent is passed so the request code matches, and the account page must then reload the
        // user info.
        shadowOf(account).receiveResult(intent, Activity.RESULT_OK, null);
        waitForReply("the refreshed user info");
        assertEquals(name, text(account, "text_username_val"));
    }

    /**
     * Covers both modes of the password page, chosen by the EXTRA_PARAM string. Mode "0" hides the
     * old-password row for a user without a password, and mode "1" shows it once a password
     * exists.
     */
    @Test
    public void firstPasswordIsSetThenChangedOnlyWithTheRightOldOne() throws Exception {
        String userId = quickLoginThroughScreen();
        AccountActivity account = open(AccountActivity.class, null);
        waitForReply("the user info");
        click(account, "text_password");
        Intent intent = next(account);
        // Before any password is set, the account page must ask for mode "0".
        assertEquals("0", intent.getStringExtra(ApiConstantsKeys.EXTRA_PARAM));
        SetUserPwdActivity setPwd = open(SetUserPwdActivity.class, intent);
        assertEquals(View.GONE, view(setPwd, "lin_old_password").getVisibility());
        type(setPwd, "edt_user_pwd", "secret12");
        click(setPwd, "submit");
        waitForReply("setPassword");
        assertTrue(setPwd.isFinishing());
        assertTrue(serverUser(userId).getBoolean("has_password"));

        shadowOf(account).receiveResult(intent, Activity.RESULT_OK, null);
        waitForReply("the refreshed user info");
        click(account, "text_password");
        intent = next(account);
        assertEquals("1", intent.getStringExtra(ApiConstantsKeys.EXTRA_PARAM));
        SetUserPwdActivity changePwd = open(SetUserPwdActivity.class, intent);
        assertEquals(View.VISIBLE, view(changePwd, "lin_old_password").getVisibility());
        type(changePwd, "edt_old_pwd", "not-mine");
        type(changePwd, "edt_user_pwd", "secret34");
        click(changePwd, "submit");
        // A wrong old password must show the server's refusal toast and keep the page open for
        // another try.
        waitForToast("原密码错误");
        assertFalse(changePwd.isFinishing());

        type(changePwd, "edt_old_pwd", "secret12");
        click(changePwd, "submit");
        waitForToast("密码修改成功");
        assertTrue(changePwd.isFinishing());
        // After the successful change the old password secret12 is refused: posting it directly to
        // modifyPassword must return errno 2031.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_id", userId);
        params.put("login_token", UserDao.getInstance(app()).getTicketByUserId(userId));
        params.put("old_password", "secret12");
        params.put("new_password", "secret56");
        assertEquals(2031, post("user/modifyPassword", params).getInt("errno"));
    }

    /**
     * Binds a new number using the code the server actually sent. The binding must reach the
     * server and the local store, where the number then finds this user.
     */
    @Test
    public void mobileIsBoundWithTheSmsCode() throws Exception {
        String userId = quickLoginThroughScreen();
        SetUserMobileActivity bind = open(SetUserMobileActivity.class, null);
        final String mobile = uniqueMobile();
        type(bind, "edt_user_mobile", mobile);
        click(bind, "get_auth_code");
        type(bind, "edt_auth_code", awaitSmsCode(mobile));
        click(bind, "submit");
        waitForToast("手机号设置成功");

        assertTrue(bind.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        assertEquals(mobile, serverUser(userId).getString("mobile"));
        assertEquals(userId, UserDao.getInstance(app()).findUserByMobile(mobile).getUserId());
    }

    /**
     * The number is registered first under another account. The code typed is arbitrary, because
     * the expected outcome is the taken-number refusal.
     */
    @Test
    public void mobileBoundToAnotherAccountIsRefused() throws Exception {
        String taken = uniqueMobile();
        registerMobile(taken);
        String userId = quickLoginThroughScreen();
        SetUserMobileActivity bind = open(SetUserMobileActivity.class, null);
        type(bind, "edt_user_mobile", taken);
        type(bind, "edt_auth_code", "123456");
        click(bind, "submit");
        waitForToast("该手机号已经绑定,请更换后重试");

        assertFalse(bind.isFinishing());
        // The user's own mobile stays the empty string on the server after the refusal.
        assertEquals("", serverUser(userId).getString("mobile"));
    }

    /**
     * Each page checks its input locally: an empty name, an empty old password in mode "1", and an
     * empty code each show a toast and send nothing. This is checked by LoadingDialog.instance
     * staying null and the server user being unchanged.
     */
    @Test
    public void emptyFieldsShowTheirMessageAndSendNothing() throws Exception {
        String userId = quickLoginThroughScreen();
        // The server user as JSON text, compared whole at the end.
        String before = serverUser(userId).toString();
        SetUserNameActivity setName = open(SetUserNameActivity.class, null);
        click(setName, "submit");
        assertEquals("用户名不能为空", latestToast());

        // Opened in mode "1", so the old-password field is required and is left empty.
        SetUserPwdActivity setPwd = open(SetUserPwdActivity.class,
                new Intent(app(), SetUserPwdActivity.class).putExtra(ApiConstantsKeys.EXTRA_PARAM, "1"));
        type(setPwd, "edt_user_pwd", "secret12");
        click(setPwd, "submit");
        assertEquals("原密码不能为空", latestToast());

        SetUserMobileActivity bind = open(SetUserMobileActivity.class, null);
        type(bind, "edt_user_mobile", "13900000003");
        click(bind, "submit");
        assertEquals("验证码错误!", latestToast());

        assertNull("no request was started", LoadingDialog.instance);
        assertEquals(before, serverUser(userId).toString());
        assertFalse(setName.isFinishing() || setPwd.isFinishing() || bind.isFinishing());
    }

    /**
     * Opens feedback from the settings page, which must show the SDK version. It picks a picture
     * through the gallery, submits text with it, and reads back what the server stored.
     */
    @Test
    public void feedbackWithAPictureReachesTheServer() throws Exception {
        final String userId = quickLoginThroughScreen();
        SettingActivity setting = open(SettingActivity.class, null);
        assertEquals(UGameSDK.getInstance().getSDKVersion(), text(setting, "text_version_val"));
        click(setting, "text_feed_back");
        FeedbackActivity feedback = open(FeedbackActivity.class, shadowOf(setting).getNextStartedActivity());

        // Registers an activity for ACTION_PICK on external images, so the pick intent the page
        // starts has an activity that resolves.
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "com.example.gallery";
        gallery.activityInfo.name = "Gallery";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), gallery);
        click(feedback, "select_image");
        // The photo button is in a popup rather than in the page, so it is looked up in the latest
        // popup's content view.
        View popup = shadowOf(app()).getLatestPopupWindow().getContentView();
        popup.findViewById(ApiConstantsKeys.getResourceId(feedback, "id", "btn_photo")).performClick();
        Intent pick = next(feedback);
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // a gallery answer without the file path column picks nothing and leaves the page up
        Robolectric.setupContentProvider(PathlessGallery.class, "com.example.gallery");
        shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.example.gallery/1")));
        // Drains the main looper so any work queued by the result handler has run before the page
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(feedback.isFinishing());

        // Writes a 1600x1200 bitmap as a quality-90 JPEG into the cache dir, so the page has a
        // real image file to read and send.
        File picture = new File(app().getCacheDir(), "picked.jpg");
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        shadowOf(Looper.getMainLooper()).idle();

        type(feedback, "et_content", "支付页面打不开");
        click(feedback, "submit");
        waitForToast("提交成功,感谢您的反馈");
        assertTrue(feedback.isFinishing());

        // Reads the stub server's list of submitted advice and checks only the last entry. The
        // image field is stored as a length summary such as "[12345 chars]", so only its shape is
        // matched.
        JSONArray advice = JsonTool.parseJSONArray(HttpUtils.doGetRequest(API + "stub/advice", null));
        JSONObject last = advice.getJSONObject(advice.length() - 1);
        assertEquals(userId, last.getString("user_id"));
        assertEquals("支付页面打不开", last.getJSONObject("fields").getString("content"));
        assertTrue(last.getJSONObject("fields").getString("image").matches("\\[\\d+ chars\\]"));
    }

    /** A gallery whose answer has no file path column. */
    public static class PathlessGallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Returns zero rows and only the _id column, whatever projection or selection is asked
            // for.
            return new MatrixCursor(new String[]{"_id"});
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes are not supported: insert returns null, and delete and update report zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
