package mobi.zendanix.integrate.game;

/**
 * Filled by DefaultGameMethod.applicationInit from the integration config and the device.
 */
public class Constants {
	/**
	 * 1 竖屏, 2 横屏
	 */
	public static int SCREENT_ORIENT;
	public static int ZENDANIX_GAME_ID;
	public static int ZENDANIX_PACKET_ID;
	public static String DEVICE_ID = "";
	public static String APP_VERSION_NAME = "";
	public static String CHANNEL_SDK_VERSION = "";
}
