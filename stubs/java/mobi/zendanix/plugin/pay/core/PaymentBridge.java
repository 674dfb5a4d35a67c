package mobi.zendanix.plugin.pay.core;

import android.app.Activity;
import android.content.Intent;

import mobi.zendanix.integrate.game.PayListener;

/**
 * Stand-in for the second-recharge billing service (PaymentBridge). It keeps what it was
 * submitted and always answers unpaid.
 */
public class PaymentBridge {
	private static String lastParams;
	private static String lastPayParams;

	public static void submitPayment(Activity activity, String params, String payParams) {
		lastParams = params;
		lastPayParams = payParams;
	}

	public static void onActivityResult(PayListener payListener, int requestCode, int resultCode, Intent data) {
		if (payListener != null) {
			payListener.onPayFailure(1, "unpaid");
		}
	}

	public static String getLastParams() {
		return lastParams;
	}

	public static String getLastPayParams() {
		return lastPayParams;
	}
}
