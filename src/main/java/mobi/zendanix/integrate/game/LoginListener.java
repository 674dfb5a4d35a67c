package mobi.zendanix.integrate.game;

/**
 * Told by verifyLogin what the integration server said about the session.
 */
public interface LoginListener {
	void onLoginSuccess(String account, String token);

	void onLoginFailure(String message);
}
