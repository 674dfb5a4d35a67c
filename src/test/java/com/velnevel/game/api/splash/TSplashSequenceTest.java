/*
 * Checks that TSplashSequence plays the splashes added to it one at a time, in the order they were
 * added. The next splash starts only when the previous one calls its listener. The final listener
 * is called after the last splash finishes, and it is called at once when no splash was added. The
 * fake splashes hand their listeners to the test, so the test decides when each splash finishes.
 */
package com.velnevel.game.api.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TSplashSequenceTest {

	private final List<String> events = new ArrayList<String>();
	private final List<TSplashListener> pending = new ArrayList<TSplashListener>();

	/**
	 * Builds a splash that checks it gets the activity passed to play, logs its name, and stores
	 * its listener in pending instead of finishing.
	 */
	private TSplash splash(final String name, final Activity expected) {
		return new TSplash() {
			@Override
			public void play(Activity activity, TSplashListener listener) {
				assertSame(expected, activity);
				events.add(name);
				pending.add(listener);
			}
		};
	}

	private final TSplashListener done = new TSplashListener() {
		@Override
		public void onFinish() {
			events.add("done");
		}
	};

	@Test
	public void playsSplashesInOrderThenNotifies() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		TSplashSequence sequence = new TSplashSequence();
		sequence.addSplash(splash("first", activity));
		sequence.addSplash(splash("second", activity));

		sequence.play(activity, done);
		// Only the first splash has started, because nothing has finished yet.
		assertEquals("[first]", events.toString());
		// Finishing the first splash is what starts the second one.
		pending.get(0).onFinish();
		assertEquals("[first, second]", events.toString());
		pending.get(1).onFinish();
		assertEquals("[first, second, done]", events.toString());
	}

	@Test
	public void emptySequenceNotifiesAtOnce() {
		new TSplashSequence().play(Robolectric.buildActivity(Activity.class).setup().get(), done);
		assertEquals("[done]", events.toString());
	}
}
