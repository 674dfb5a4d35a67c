package mobi.zendanix.integrate.game;

/**
 * Told by initSdk once the channel SDK has finished initialising.
 */
public interface InitListener {
	void onInitSuccess();
}
