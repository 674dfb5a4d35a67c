package mobi.zendanix.integrate.util;

import android.util.Log;

/**
 * Log output of the integration layer.
 */
public class Logger {
	public static final String TAG = "zendanix";

	public static void log(String msg) {
		Log.d(TAG, msg);
	}
}
