/*
 * Builds a DeviceInfo from Build constants, the display metrics, the active network and the
 * telephony service. Each call reads everything again and keeps nothing.
 */
package mobi.zendanix.integrate.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * Reads the device's model, system version, network type, screen size and IMEI.
 */
public class DeviceInfoProvider {

	public static DeviceInfo getDeviceInfo(Context context) {
		DeviceInfo info = new DeviceInfo();
		info.setModel(Build.MODEL);
		info.setOsVersion(Build.VERSION.RELEASE);

		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		info.setScreenWidth(metrics.widthPixels);
		info.setScreenHeight(metrics.heightPixels);

		// Starts as "none", so a missing service, no active network or an unconnected one all
		// report "none"; any connected type other than Wi-Fi counts as "mobile".
		String networkType = "none";
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
		if (network != null && network.isConnected()) {
			networkType = network.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
		}
		info.setNetworkType(networkType);

		// Without READ_PHONE_STATE (or on newer systems) the IMEI is not readable: "".
		String imei = "";
		// Only SecurityException is caught, so the IMEI stays "" when the permission is refused.
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null && tm.getDeviceId() != null) {
				imei = tm.getDeviceId();
			}
		} catch (SecurityException e) {
			Logger.log("imei: " + e);
		}
		info.setImei(imei);
		return info;
	}
}
