/*
 * Tests the exit dialog that GameMethod.exit shows over the game activity. Each button is clicked,
 * and then the test checks which ExitListener method ran, whether the game is finishing, and which
 * page was opened. The calls list records every listener call as text, so a test can compare the
 * whole sequence with one string. The promo test first initialises the SDK and waits for the promo
 * address before it opens the dialog.
 */
package com.drarotro.gamesdk.view;

import static com.drarotro.gamesdk.FloatUiTestSupport.id;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;

import com.drarotro.gamesdk.FloatUiTestSupport;
import com.drarotro.gamesdk.UGameSDK;
import com.drarotro.gamesdk.open.UGameOrientation;
import com.drarotro.gamesdk.storage.SdkDataManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import mobi.zendanix.integrate.game.ExitListener;
import mobi.zendanix.integrate.game.method.GameMethod;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ExitDialogTest {

    private Activity game;
    /**
     * Each entry is "exit" or "cancel" followed by the code and the message, in call order.
     */
    private final List<String> calls = new ArrayList<String>();

    @Before
    public void setUp() {
        FloatUiTestSupport.reset();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        GameMethod.getInstance(game).setExitListener(new ExitListener() {
            public void onExit(int code, String message) {
                calls.add("exit " + code + " " + message);
            }

            public void onCancel(int code, String message) {
                calls.add("cancel " + code + " " + message);
            }
        });
    }

    /** The game's exit call; returns the dialog it shows. */
    private Dialog exit() {
        GameMethod.getInstance(game).exit(game);
        // The exit call shows the dialog; ShadowDialog returns the one most recently shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private void click(Dialog dialog, String viewId) {
        dialog.findViewById(id(game, viewId)).performClick();
    }

    @Test
    public void exitFinishesTheGameAndCallsOnExit() {
        Dialog dialog = exit();
        click(dialog, "btn_ok");

        assertFalse(dialog.isShowing());
        // OK closes the dialog, reports code 0 with message "exit", and finishes the game
        // activity.
        assertEquals("[exit 0 exit]", calls.toString());
        assertTrue(game.isFinishing());
    }

    @Test
    public void closeAndOfficialSiteCallOnCancelAndKeepTheGame() {
        // The close icon reports a cancel with code 1 and opens no page.
        click(exit(), "menu_close");
        assertEquals("[cancel 1 cancel]", calls.toString());
        assertTrue(shadowOf(game).getNextStartedActivity() == null);

        // A new exit dialog is needed because the first one was closed; its cancel button also
        // reports code 1, and in addition it opens the official site in a browser.
        click(exit(), "btn_cancel");
        assertEquals("[cancel 1 cancel, cancel 1 cancel]", calls.toString());
        Intent site = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://www.official-site.example/?from=sdk", site.getDataString());
        assertFalse(game.isFinishing());
    }

    @Test
    public void promoImageOpensTheAddressFromTheServer() {
        // initialising the SDK fetches the exit promo
        UGameSDK.getInstance().initSDK(game, "uuuo", UGameOrientation.PORTRAIT, null);
        // Waits until the pair cache's second value is filled, so the dialog has the address that
        // its image opens.
        FloatUiTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !TextUtils.isEmpty(SdkDataManager.getInstance().getPairCache().getSecond());
            }
        });
        Dialog dialog = exit();
        click(dialog, "image_content");

        assertFalse(dialog.isShowing());
        assertEquals("https://api.example/page/promo", shadowOf(game).getNextStartedActivity().getDataString());
        // Opening the promo closes the dialog without calling either listener method.
        assertTrue(calls.isEmpty());
    }
}
