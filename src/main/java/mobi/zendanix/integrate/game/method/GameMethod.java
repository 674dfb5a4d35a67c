/*
 * Lazily creates the single GameMethod in the shared instance field; a context passed once the
 * instance exists is ignored.
 */
package mobi.zendanix.integrate.game.method;

import android.content.Context;

import mobi.zendanix.integrate.game.DefaultGameMethod;

public class GameMethod extends CsdkGameMethod {

	private GameMethod(Context context) {
		super(context);
	}

	public static DefaultGameMethod getInstance(Context context) {
		if (instance == null) {
			instance = new GameMethod(context);
		}

		return instance;
	}

}
