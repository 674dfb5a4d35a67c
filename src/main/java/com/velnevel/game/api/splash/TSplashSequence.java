package com.velnevel.game.api.splash;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the added splashes one after another and notifies the listener
 * once the last one has finished.
 */
public class TSplashSequence {
	
	private List<TSplash> list = new ArrayList<TSplash>();
	
	public void addSplash(TSplash s) {
		list.add(s);
	}
	
	public void play(final Activity context, final TSplashListener listener) {
		play(context, listener, 0);
	}
	
	private void play(final Activity context, final TSplashListener listener, final int index) {
		// An index past the end, including an empty list, notifies the listener at once.
		if(index >= list.size()) {
			listener.onFinish();
			return;
		}
		list.get(index).play(context, new TSplashListener() {
			@Override
			public void onFinish() {
				// Advances only from this callback; a second call replays later splashes.
				play(context, listener, index + 1);
			}
		});
	}
	
}
