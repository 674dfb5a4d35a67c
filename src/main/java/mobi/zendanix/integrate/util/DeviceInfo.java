/*
 * Holder that DeviceInfoProvider.getDeviceInfo fills in a single pass and that
 * DefaultGameMethod.getDeviceInfo returns to the game.
 */
package mobi.zendanix.integrate.util;

/**
 * What DeviceInfoProvider found out about the device.
 */
public class DeviceInfo {
	/**
	 * The provider sets "" when the IMEI cannot be read.
	 */
	private String imei;
	private String model;
	private String osVersion;
	/**
	 * Set by the provider to one of "none", "wifi" or "mobile".
	 */
	private String networkType;
	/**
	 * Width and height are in pixels, taken from the display metrics at the time of the call.
	 */
	private int screenWidth;
	private int screenHeight;

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public String getNetworkType() {
		return networkType;
	}

	public void setNetworkType(String networkType) {
		this.networkType = networkType;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}
}
