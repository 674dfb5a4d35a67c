/*
 * Creates the GameMethod singleton and runs applicationInit at application start.
 */
package mobi.zendanix.integrate.game.method;

import com.drarotro.gamesdk.UGameApplication;

public class GameApplication extends UGameApplication {
	@Override
	public void onCreate() {
		super.onCreate();
		GameMethod.getInstance(this).applicationInit(this);
	}
}
