package mobi.zendanix.plugin.pay.core;

import android.app.Activity;
import android.content.Intent;

import mobi.zendanix.integrate.game.PayListener;

/**
 * Stand-in for the second-recharge billing service (PaymentBridge). It keeps what it was
 * submitted and answers unpaid, unless a test's own call to setPaid(true) says otherwise.
 */
public class PaymentBridge {
	private static Activity lastActivity;
	private static String lastParams;
	private static String lastPayParams;
	private static boolean paid;

	public static void submitPayment(Activity activity, String params, String payParams) {
		lastActivity = activity;
		lastParams = params;
		lastPayParams = payParams;
	}

	public static void onActivityResult(PayListener payListener, int requestCode, int resultCode, Intent data) {
		if (payListener == null) {
			return;
		}
		if (paid) {
			payListener.onPaySuccess(0, "paid");
		} else {
			payListener.onPayFailure(1, "unpaid");
		}
	}

	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static Activity getLastActivity() {
		return lastActivity;
	}

	public static String getLastParams() {
		return lastParams;
	}

	public static String getLastPayParams() {
		return lastPayParams;
	}
}
