/*
 * Robolectric tests of the splash screen. The first test moves the main looper's clock forward in
 * two steps to find when the splash launches the game and how it launches it. The second test
 * traps `System.exit` so that a Back press on the splash can be observed without stopping the test
 * JVM.
 */
package mobi.zendanix.integrate.game.method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.drarotro.gamesdk.UGameApplication;
import com.pridavo.mobilephotoreader.PhotoReaderMainActivity;

import java.security.Permission;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void splashShowsItsImageThenStartsTheGameAfterTwoSeconds() {
        // Both checks run before any activity is built. They show that the runner has already
        // created the GameApplication and that the UGameApplication singleton already holds an
        // executor at that point.
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
        assertNotNull(UGameApplication.getInstance().getExecutorService());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The first child of the content frame is the splash layout's root. Its first child is
        // expected to be an ImageView with a drawable already set.
        ViewGroup root = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertNotNull(((ImageView) root.getChildAt(0)).getDrawable());

        // After 1900 ms of looper time nothing has started. Another 200 ms (2100 ms in total)
        // brings the start, so the delayed launch falls after 1900 ms and no later than 2100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The intent is checked by its action and then resolved through the package manager, so
        // the game activity is reached by intent filter rather than by an explicit class.
        assertEquals("com.zendanix.yw.MAIN", next.getAction());
        assertEquals(PhotoReaderMainActivity.class.getName(),
                splash.getPackageManager().resolveActivity(next, 0).activityInfo.name);
        assertTrue(splash.isFinishing());
    }

    @Test
    @SuppressWarnings("removal")
    public void backOnTheSplashEndsItWithoutTheLaunch() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SecurityManager previous = System.getSecurityManager();
        // This manager allows every permission but turns any exit into a SecurityException whose
        // message carries the status. That lets the exit inside onBackPressed be caught and
        // compared.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        String exit = null;
        try {
            controller.get().onBackPressed();
        } catch (SecurityException expected) {
            exit = expected.getMessage();
        } finally {
            // The earlier manager is restored in finally, so later tests never run with the exit
            // trap in place.
            System.setSecurityManager(previous);
        }
        // The process ends here, before the delayed launch is due.
        assertEquals("exit 0", exit);
        assertTrue(controller.get().isFinishing());
        // The looper clock was never advanced here, so this shows only that the Back handling
        // itself started no activity.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
