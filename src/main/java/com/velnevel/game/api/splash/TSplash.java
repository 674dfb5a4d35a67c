/*
 * Splash step played on an activity; calling the listener lets a sequence move on.
 */
package com.velnevel.game.api.splash;

import android.app.Activity;

public interface TSplash {
	
	void play(Activity activity, TSplashListener listener);
	
}
