package mobi.zendanix.plugin.pay.core;

import android.app.Activity;

import org.json.JSONObject;

import mobi.zendanix.integrate.net.HttpCallback;
import mobi.zendanix.integrate.net.HttpTask;
import mobi.zendanix.integrate.util.Logger;
import mobi.zendanix.integrate.util.ParamBuilder;
import mobi.zendanix.plugin.pay.core.model.PackageCheckResult;

/**
 * Asks the integration server how this package pays.
 */
public class PackageChecker {

	/**
	 * Posts the package's identity to url; the reply's data {"mode","payway","pay_params"} goes to
	 * the callback on the main thread. When the check fails (network, errno other than 0) the
	 * callback gets mode 1, the channel's own payment.
	 */
	public static void check(Activity activity, String url, int gameId, int packetId, String loginAccount,
			String channelLabel, String sdkVersion, final PackageCheckCallback callback) {
		String body = "";
		body += ParamBuilder.pair("game_id", String.valueOf(gameId));
		body += ParamBuilder.pair("packet_id", String.valueOf(packetId));
		body += ParamBuilder.pair("login_account", loginAccount);
		body += ParamBuilder.pair("channel_label", channelLabel);
		body += ParamBuilder.pair("sdk_version", sdkVersion);
		body = body.substring(0, body.length() - 1);

		HttpTask<PackageCheckResult> task = new HttpTask<PackageCheckResult>(activity, null,
				new HttpTask.Parser<PackageCheckResult>() {
					@Override
					public PackageCheckResult parse(String response) throws Exception {
						JSONObject json = new JSONObject(response);
						if (json.optInt("errno", -1) != 0) {
							throw new Exception(json.optString("msg"));
						}
						JSONObject data = json.getJSONObject("data");
						return new PackageCheckResult(data.getInt("mode"), data.optString("payway"),
								data.optString("pay_params"));
					}
				}, new HttpCallback<PackageCheckResult>() {
					@Override
					public void onResult(PackageCheckResult result) {
						callback.onCheckResult(result);
					}

					@Override
					public void onFailure(int errorCode, String errorMessage) {
						Logger.log("check_package failed: " + errorCode + " " + errorMessage);
						callback.onCheckResult(new PackageCheckResult(1, "", ""));
					}
				});
		task.execute(new String[] { url, body });
	}
}
