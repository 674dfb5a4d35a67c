package mobi.zendanix.integrate.net;

/**
 * Told on the main thread what an HttpTask got.
 */
public interface HttpCallback<T> {
	void onResult(T result);

	void onFailure(int errorCode, String errorMessage);
}
