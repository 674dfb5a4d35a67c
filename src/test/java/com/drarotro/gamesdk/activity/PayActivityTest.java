/*
 * Tests the pay flow under Robolectric. A logged-in UGameSDK.pay call with a parameter map starts
 * PayActivity, and that page's WebView form-posts the signed fields to the pay center. The
 * PostRecordingWebView shadow records the posted URL and body instead of loading them, so a test
 * can decode the body and replay it to the stub server over HTTP. setOnline swaps the active
 * network so the page's no-network view and its reload can be checked. setUp resets the shared UI
 * state and clears the recorded URL before each test, because the shadow's fields are static.
 */
package com.drarotro.gamesdk.activity;

import static com.drarotro.gamesdk.FloatUiTestSupport.id;
import static com.drarotro.gamesdk.FloatUiTestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.drarotro.gamesdk.FloatUiTestSupport;
import com.drarotro.gamesdk.UGameSDK;
import com.drarotro.gamesdk.UrlConfig;
import com.drarotro.gamesdk.jsbridge.JavaScriptObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * Registers PostRecordingWebView as the WebView shadow, so every WebView created in these tests
 * records postUrl calls.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = PayActivityTest.PostRecordingWebView.class)
public class PayActivityTest {

    /** ShadowWebView that keeps what postUrl was given. */
    @Implements(WebView.class)
    public static class PostRecordingWebView extends ShadowWebView {
        /**
         * Static so a test can read it without getting hold of the shadow instance; it carries
         * over between tests unless setUp clears it.
         */
        static String postedUrl;
        static byte[] postedData;

        /**
         * Replaces the real postUrl, so the page loads nothing and the test posts the recorded
         * body itself.
         */
        @Implementation
        protected void postUrl(String url, byte[] postData) {
            postedUrl = url;
            postedData = postData;
        }
    }

    private Activity game;

    @Before
    public void setUp() {
        FloatUiTestSupport.reset();
        // The offline test checks this for null to prove no post happened, so a URL left by an
        // earlier test would make it fail.
        PostRecordingWebView.postedUrl = null;
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The params BaseGameMethod.payWithOrder hands to the SDK. */
    private HashMap<String, String> payParams() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("subject", "60元宝");
        map.put("total_fee", "600");
        map.put("game_sn", "ZD00000001");
        map.put("game_param", "sm");
        return map;
    }

    /**
     * Returns null when pay starts no activity, which is the case before login.
     */
    private Intent pay() {
        UGameSDK.getInstance().pay(game, payParams());
        return shadowOf(game).getNextStartedActivity();
    }

    /**
     * Sends the body as a form POST and returns the whole reply decoded as UTF-8.
     */
    private static String post(String url, byte[] data) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = connection.getOutputStream();
        out.write(data);
        out.close();
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read returns -1 at the end of the stream, which ends the loop; a non-empty buffer never
        // gets 0 from a blocking read.
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        return body.toString("UTF-8");
    }

    /**
     * Online sets a connected Wi-Fi network as active, while offline sets no active network at
     * all.
     */
    private void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    @Test
    public void payPagePostsTheSignedParamsToThePayCenter() throws Exception {
        login(game);
        Intent intent = pay();
        assertEquals(PayActivity.class.getName(), intent.getComponent().getClassName());
        PayActivity page = Robolectric.buildActivity(PayActivity.class, intent).setup().get();

        assertEquals(UrlConfig.payCenterUrl, PostRecordingWebView.postedUrl);
        // The "?" prefix turns the form body into a query string, so getQueryParameter splits and
        // URL-decodes each field, e.g. "total_fee=600&..." gives "600".
        Uri posted = Uri.parse("?" + new String(PostRecordingWebView.postedData, "UTF-8"));
        assertEquals("600", posted.getQueryParameter("total_fee"));
        assertEquals("60元宝", posted.getQueryParameter("subject"));
        assertEquals("ZD00000001", posted.getQueryParameter("game_sn"));
        // user_id and game_id are not in payParams, so the SDK must have added them to the posted
        // form.
        assertEquals(UGameSDK.getInstance().getUserID(), posted.getQueryParameter("user_id"));
        assertEquals("uuuo101", posted.getQueryParameter("game_id"));
        WebView webView = page.findViewById(id(page, "pay_web_view"));
        // The page exposes a JavaScriptObject to its pages under the name AndroidObject.
        assertTrue(shadowOf(webView).getJavascriptInterface("AndroidObject") instanceof JavaScriptObject);
        // the server checks the signature and the login token
        String reply = post(PostRecordingWebView.postedUrl, PostRecordingWebView.postedData);
        assertTrue(reply, reply.contains("支付中心"));
    }

    @Test
    public void payBeforeLoginShowsTheMessageAndOpensNoPage() {
        // Without a login, pay starts no activity and only shows a toast.
        assertNull(pay());
        assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineThePayPageShowsTheNoNetworkViewAndReloadsOnceOnline() {
        login(game);
        Intent intent = pay();
        // Going offline after pay but before the page is built means the page finds no network
        // while it is being created.
        setOnline(false);
        PayActivity page = Robolectric.buildActivity(PayActivity.class, intent).setup().get();

        assertNotNull(page.findViewById(id(page, "contentPanel_NoNet")));
        // No WebView exists yet and nothing was posted, so the pay form is sent only once the page
        // is online.
        assertNull(page.findViewById(id(page, "pay_web_view")));
        assertEquals(View.GONE, page.findViewById(id(page, "need_load_layout")).getVisibility());
        assertNull(PostRecordingWebView.postedUrl);

        setOnline(true);
        // After going online again, clicking the no-network image replaces that panel with the
        // WebView and posts to the pay center.
        page.findViewById(id(page, "img_no_net")).performClick();
        assertNull(page.findViewById(id(page, "contentPanel_NoNet")));
        assertNotNull(page.findViewById(id(page, "pay_web_view")));
        assertEquals(UrlConfig.payCenterUrl, PostRecordingWebView.postedUrl);
    }
}
