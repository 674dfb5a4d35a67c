/*
 * Completion callback; a splash sequence starts its next splash, or finishes, from onFinish.
 */
package com.velnevel.game.api.splash;

public interface TSplashListener {

	void onFinish();
	
}
