package mobi.zendanix.integrate.game;

/**
 * Told the result of a payment.
 */
public interface PayListener {
	void onPaySuccess(int code, String message);

	void onPayFailure(int code, String message);
}
