/*
 * Runs the launch path under Robolectric. It builds the splash and advances the main looper by the
 * splash's own splashDelay, then builds PhotoReaderMainActivity from the intent the splash
 * started. Finally it calls GameMethod init on that activity and waits for the init listener.
 */
package mobi.zendanix.integrate.game.method;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.pridavo.mobilephotoreader.PhotoReaderMainActivity;

import java.time.Duration;

import mobi.zendanix.integrate.game.InitListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start example (README): starts the app under Robolectric as the launcher would and prints
 * each step. Not a test; run it by name.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        System.out.println("[start] application created: " + RuntimeEnvironment.getApplication().getClass().getName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("[start] " + splash.getClass().getSimpleName() + " shown, image for orientation "
                + splash.getResources().getConfiguration().orientation);
        // Idling for exactly splashDelay assumes the launch is due no later than that delay. If it
        // is due later, getNextStartedActivity gives null and the next line fails.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(splash.splashDelay));
        Intent intent = shadowOf(splash).getNextStartedActivity();
        System.out.println("[start] after " + splash.splashDelay + " ms started action " + intent.getAction()
                + " -> " + splash.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        // The game activity is built with the started intent, so it receives the same action a
        // launcher-driven start would carry.
        final PhotoReaderMainActivity game = Robolectric.buildActivity(PhotoReaderMainActivity.class, intent).setup().get();
        System.out.println("[start] game activity running: " + game.getClass().getName());
        // A one-element array lets the anonymous listener set a flag that this method can still
        // read.
        final boolean[] done = {false};
        GameMethod.getInstance(game).init(game, new InitListener() {
            @Override
            public void onInitSuccess() {
                done[0] = true;
                System.out.println("[start] init listener: onInitSuccess");
            }
        });
        // Advances looper time in 100 ms steps, at most 100 times (10 s in all), and stops as soon
        // as onInitSuccess has run. If init never succeeds, the method prints false and does not
        // fail.
        for (int i = 0; i < 100 && !done[0]; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        System.out.println("[start] init finished: " + done[0]);
    }
}
