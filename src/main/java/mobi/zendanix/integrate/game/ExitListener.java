package mobi.zendanix.integrate.game;

/**
 * Told whether the player left the game or stayed.
 */
public interface ExitListener {
	void onExit(int code, String message);

	void onCancel(int code, String message);
}
