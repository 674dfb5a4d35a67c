/*
 * Checks the float button and the menu pages it opens against a stub server set up through
 * FloatUiTestSupport, which is reset and logged in before each test on a plain host activity.
 * showFloat creates the FloatView once per test and waits for the requests that showing it sends.
 * The menu items then come from the list held in SdkDataManager and the icon version saved in
 * SharedPreferences. Menu pages are Robolectric activities built from the intents that clicks
 * start, and each item is read from the first page of the pager.
 */
package com.drarotro.gamesdk.activity;

import static com.drarotro.gamesdk.FloatUiTestSupport.awaitRequests;
import static com.drarotro.gamesdk.FloatUiTestSupport.id;
import static com.drarotro.gamesdk.FloatUiTestSupport.login;
import static com.drarotro.gamesdk.FloatUiTestSupport.waitFor;
import static com.drarotro.gamesdk.FloatUiTestSupport.waitVisible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.drarotro.gamesdk.ApiConstantsKeys;
import com.drarotro.gamesdk.FloatUiTestSupport;
import com.drarotro.gamesdk.UGameSDK;
import com.drarotro.gamesdk.UserAccountApi;
import com.drarotro.gamesdk.entity.http.MenuItemEntity;
import com.drarotro.gamesdk.storage.SdkDataManager;
import com.drarotro.gamesdk.storage.UserDao;
import com.drarotro.gamesdk.utils.SharedPreferencesUtils;
import com.drarotro.gamesdk.view.FloatView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FloatMenuActivityTest {

    private Activity game;
    /**
     * Created lazily by showFloat and kept, so a later call shows the same button again the way a
     * second login would.
     */
    private FloatView floatView;

    @Before
    public void setUp() {
        FloatUiTestSupport.reset();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        login(game);
    }

    /** Shows the float button as the login callback does and waits until the requests it sends are answered. */
    private void showFloat() {
        if (floatView == null) {
            floatView = UGameSDK.getInstance().createFloat(game);
            floatView.initAndShow();
        }
        floatView.showFloat();
        awaitRequests();
    }

    /**
     * Waits until the icon version saved under key equals version, which marks that the fetched
     * icons were stored. Before that the menu may still hold the default items.
     */
    private void showFloatAndWaitForSavedIcons(final String key, final String version) {
        showFloat();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return version.equals(SharedPreferencesUtils.getString(game, key));
            }
        });
    }

    /**
     * Fails fast if the intent targets another page, rather than building the wrong activity.
     */
    private FloatMenuActivity start(Intent intent) {
        assertEquals(FloatMenuActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(FloatMenuActivity.class, intent).setup().get();
    }

    private FloatMenuActivity openMenu() {
        return start(new Intent(game, FloatMenuActivity.class));
    }

    private GridView page(Activity menu) {
        // Only the pager's first child is read, so titles and click never see items on later
        // pages.
        return (GridView) ((ViewPager) menu.findViewById(id(menu, "viewPager"))).getChildAt(0);
    }

    private List<String> titles(Activity menu) {
        GridView grid = page(menu);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            titles.add(((TextView) grid.getChildAt(i).findViewById(id(menu, "textView"))).getText().toString());
        }
        return titles;
    }

    /** Clicks the item and returns the page it opens. */
    private Intent click(Activity menu, int position) {
        GridView grid = page(menu);
        // The position is also passed as the item id. The method returns the next started intent,
        // which is null if the click started nothing.
        grid.performItemClick(grid.getChildAt(position), position, position);
        return shadowOf(menu).getNextStartedActivity();
    }

    @Test
    public void floatButtonOpensMenuWithServerItemsOnceTheirIconsAreSaved() {
        showFloatAndWaitForSavedIcons(ApiConstantsKeys.MENU_ICON_VERSION_KEY, "202401010001");
        game.findViewById(id(game, "float_image")).performClick();
        final FloatMenuActivity menu = start(shadowOf(game).getNextStartedActivity());

        // The five server items must replace the defaults.
        assertEquals(Arrays.asList("礼包", "消息", "攻略", "客服", "我"), titles(menu));
        String imgPath = SdkDataManager.getInstance().getMainMenuList().get(0).getImgPath();
        assertTrue(new File(imgPath.substring("file://".length())).isFile());
        // The scrolling message bar appears once its text has arrived from the server.
        waitVisible(menu.findViewById(id(menu, "lin_scroll_message")));
        assertEquals("欢迎来到游戏，新服今日开启！", ((TextView) menu.findViewById(id(menu, "txt_scroll_message"))).getText().toString());
    }

    @Test
    public void menuShowsTheDefaultItemsWhenTheServerHasNone() {
        // The server reports no icons, so the menu shows the four default items and no icon
        // version is saved.
        FloatUiTestSupport.serverState("icons=0");
        showFloat();

        assertEquals(Arrays.asList("礼包", "消息", "客服", "我"), titles(openMenu()));
        assertEquals("", SharedPreferencesUtils.getString(game, ApiConstantsKeys.MENU_ICON_VERSION_KEY));
    }

    @Test
    public void secondFetchWithTheSavedVersionKeepsTheSavedList() throws Exception {
        showFloatAndWaitForSavedIcons(ApiConstantsKeys.MENU_ICON_VERSION_KEY, "202401010001");
        // as on the next start: the list comes from the preferences and the saved version is sent
        SdkDataManager.getInstance().setMainMenuList(null);
        UserAccountApi.fetchMenuIcons(game);
        // The cached reference is taken right after the fetch starts. assertSame then proves the
        // saved list object was not replaced when the server answered for the same version.
        LinkedList<MenuItemEntity> cached = SdkDataManager.getInstance().getMainMenuList();
        awaitRequests();
        // A further half second plus a main-looper drain let any late response handling finish
        // before the check.
        Thread.sleep(500);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertSame(cached, SdkDataManager.getInstance().getMainMenuList());
        assertEquals(5, cached.size());
        // The restored list still has all five items, and the last one's icon is a local file
        // path.
        assertTrue(cached.get(4).getImgPath().startsWith("file:///"));
    }

    @Test
    public void unreadCountsSetTheBadgeAndFloatDotAndAClickClearsThem() {
        showFloatAndWaitForSavedIcons(ApiConstantsKeys.MENU_ICON_VERSION_KEY, "202401010001");
        View dot = game.findViewById(id(game, "float_unread"));
        assertEquals(View.GONE, dot.getVisibility());
        // the next login: the counts are matched to the saved list
        showFloat();
        // After the second showFloat the unread dot appears.
        assertEquals(View.VISIBLE, dot.getVisibility());
        FloatMenuActivity menu = openMenu();
        // Only the second item carries the unread badge; the first does not.
        View badge = page(menu).getChildAt(1).findViewById(id(menu, "float_unread"));
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals(View.GONE, page(menu).getChildAt(0).findViewById(id(menu, "float_unread")).getVisibility());

        // Clicking the badged item must clear its badge, the float dot and the stored unread
        // count.
        click(menu, 1);

        assertEquals(View.GONE, badge.getVisibility());
        assertEquals(View.GONE, dot.getVisibility());
        assertEquals(0, SdkDataManager.getInstance().getMainMenuList().get(1).getUnreadCount());
    }

    @Test
    public void webfullItemOpensTheWebPageWithThePlaceholdersFilled() {
        Intent intent = click(openMenu(), 0);

        String ticket = UserDao.getInstance(game).getTicketByUserId(UGameSDK.getInstance().getUserID());
        assertFalse(ticket.isEmpty());
        // The expected URL has the login token, the game id, the version and the device number
        // filled in. The ticket is checked to be non-empty first, so an empty value cannot satisfy
        // the placeholder check.
        String url = "http://service.example/gifts/index?login_token=" + ticket + "&game_id=uuuo101&version=2.3.1&device_number="
                + ApiConstantsKeys.getDeviceNumber(game);
        assertEquals(url, intent.getStringExtra(ApiConstantsKeys.EXTRA_URL));
        WebFullActivity page = Robolectric.buildActivity(WebFullActivity.class, intent).setup().get();
        assertEquals("礼包", ((TextView) page.findViewById(id(page, "web_title"))).getText().toString());
        // The shadow records the last URL the page's web view loaded, which must be the same
        // filled URL.
        ShadowWebView webView = shadowOf((android.webkit.WebView) page.findViewById(id(page, "pay_web_view")));
        assertEquals(url, webView.getLastLoadedUrl());
    }

    @Test
    public void userCenterShowsTheServerItemsAndOpensAccountAndSettingPages() {
        // The user centre uses its own version key, so the test waits for that one rather than for
        // the main menu's version.
        showFloatAndWaitForSavedIcons(ApiConstantsKeys.FLOAT_ICON_VERSION_KEY, "202401010002");
        // Item 4 of the main menu opens a second FloatMenuActivity that lists the user centre
        // items.
        FloatMenuActivity userCenter = start(click(openMenu(), 4));

        assertEquals(Arrays.asList("账户安全", "充值记录", "消息", "活动", "设置"), titles(userCenter));
        assertEquals(AccountActivity.class.getName(), click(userCenter, 0).getComponent().getClassName());
        assertEquals(SettingActivity.class.getName(), click(userCenter, 4).getComponent().getClassName());
    }

    @Test
    public void customerServiceShowsTheServerContacts() {
        FloatMenuActivity menu = openMenu();
        // The contacts are waited for in SdkDataManager's cache map before the customer service
        // item is clicked.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return SdkDataManager.getInstance().getCacheMap().containsKey("客服电话");
            }
        });
        Intent intent = click(menu, 2);
        assertEquals(CustomerServiceActivity.class.getName(), intent.getComponent().getClassName());
        CustomerServiceActivity page = Robolectric.buildActivity(CustomerServiceActivity.class, intent).setup().get();

        assertEquals("客服QQ：800012345", ((TextView) page.findViewById(id(page, "cs_qq"))).getText().toString());
        assertEquals("客服电话：400-800-1234", ((TextView) page.findViewById(id(page, "cs_tele"))).getText().toString());
    }
}
