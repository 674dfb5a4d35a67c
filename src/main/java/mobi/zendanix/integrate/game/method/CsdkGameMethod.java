/*
 * Routes each payment by a package check first. PackageChecker queries CHECK_PACKAGE with game,
 * package, account, channel and version. Mode 1 goes to the channel payment in BaseGameMethod. Any
 * other mode builds a parameter string from the PayInfo, Constants and device IMEI and hands it to
 * PaymentBridge with the server's pay parameters. That path then reports a "csdk_golden" event
 * through the shared EventReporter. Results of the PaymentBridge flow come back through
 * onActivityResult.
 */
package mobi.zendanix.integrate.game.method;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import mobi.zendanix.plugin.pay.core.PackageCheckCallback;
import mobi.zendanix.plugin.pay.core.PackageChecker;
import mobi.zendanix.plugin.pay.core.PaymentBridge;
import mobi.zendanix.plugin.pay.core.model.PackageCheckResult;
import mobi.zendanix.integrate.event.EventReporter;
import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.game.PayInfo;
import mobi.zendanix.integrate.util.DeviceInfo;
import mobi.zendanix.integrate.util.ParamBuilder;

/**
 * CSDK 游戏方法：充值前先检测包
 */

public class CsdkGameMethod extends BaseGameMethod {
	public static final String CHECK_PACKAGE = "https://api.example/api/csdk/check_package";
	private final boolean enabled = false;
	private String pluginVersion = "1.0.0";
	
	protected CsdkGameMethod(Context context) {
		super(context);
	}

	/**
	 * 充值(先检测包，获取mode和payway)
	 */
	@Override
	public void pay(final Activity activity, final PayInfo payInfo) {
		PackageChecker.check(activity, CHECK_PACKAGE, Constants.ZENDANIX_GAME_ID, Constants.ZENDANIX_PACKET_ID, getLoginAccount(),
				getInnerChannelLabel(), getZendanixVersion(), new PackageCheckCallback() {
					@Override
					public void onCheckResult(PackageCheckResult packageCheckResult) {
						// Only mode exactly 1 uses the channel SDK; every other mode, 0 included,
						// takes the PaymentBridge path.
						if (packageCheckResult.getMode() == 1) {
							payWithoutCheck(activity, payInfo);
						} else {
							submitPaymentData(activity, payInfo, packageCheckResult);
						}
					}
				});
	}

	protected void payWithoutCheck(Activity activity, PayInfo payInfo) {
		// Calls BaseGameMethod.pay directly, bypassing this class's check so it is not repeated,
		// while appId is still applied.
		super.pay(activity, payInfo);
	}

	/**
	 * 提交二次充值的数据
	 */
	protected void submitPaymentData(Activity activity, PayInfo payInfo, PackageCheckResult packageCheckResult) {
		String coinName = payInfo.getCoinName();
		int totalFee = payInfo.getTotalFee();
		String cpOrderId = payInfo.getCpOrderId();
		int ratio = payInfo.getRatio();
		int gameServerId = payInfo.getGameServerId();

		String params = "";
		params += ParamBuilder.pair("device_id", Constants.DEVICE_ID);
		// packet_id and package_id both carry the same packet id, and user_id and login_account
		// below both carry the login account.
		params += ParamBuilder.pair("packet_id", String.valueOf(Constants.ZENDANIX_PACKET_ID));
		params += ParamBuilder.pair("package_id", String.valueOf(Constants.ZENDANIX_PACKET_ID));
		params += ParamBuilder.pair("payway", packageCheckResult.getPayway());
		params += ParamBuilder.pair("game_id", String.valueOf(Constants.ZENDANIX_GAME_ID));
		params += ParamBuilder.pair("game_server_id", String.valueOf(gameServerId));
		params += ParamBuilder.pair("cp_order_id", cpOrderId);
		params += ParamBuilder.pair("user_id", getLoginAccount());
		params += ParamBuilder.pair("login_account", getLoginAccount());
		params += ParamBuilder.pair("total_fee", String.valueOf(totalFee));
		params += ParamBuilder.pair("ratio", String.valueOf(ratio));
		params += ParamBuilder.pair("coin_name", coinName);
		params += ParamBuilder.pair("sdk_version", getZendanixVersion());
		params += ParamBuilder.pair("app_version", Constants.APP_VERSION_NAME);
		params += ParamBuilder.pair("channel_version", Constants.CHANNEL_SDK_VERSION);
		params += ParamBuilder.pair("channel_label", getInnerChannelLabel());
		params += ParamBuilder.pair("platform", "1");

		DeviceInfo deviceInfo = getDeviceInfo(activity);
		// IMEI is sent as an empty value when no device info is available.
		String imei = "";
		if (deviceInfo != null) {
			imei = deviceInfo.getImei();
		}

		params += ParamBuilder.pair("imei", imei);
		// Removes the last character of the joined pairs before submission.
		params = params.substring(0, params.length() - 1);

		// Payment is submitted before reporting, so a reporting failure below cannot block it.
		PaymentBridge.submitPayment(activity, params, packageCheckResult.getPayParams());

		try {
			// Mutates the shared EventInfo in place. With no EventReporter instance or no
			// EventInfo set, the exception is caught and printed and no event is sent.
			EventReporter.requireInstance().getEventInfo().setLoginAccount(getLoginAccount());
			EventReporter.requireInstance().getEventInfo().setRoleInfo(payInfo.getRoleInfo());
			EventReporter.requireInstance().getEventInfo().setEventFlag("csdk_golden");
			EventReporter.requireInstance().reportEvent(activity, EventReporter.requireInstance().getEventInfo());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent data) {
		// Only request 910 with result 512 goes to PaymentBridge, on the UI thread. With null data
		// nothing happens and the base handler is not called either.
		if (requestCode == 910 && resultCode == 512) {
			if (data != null) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// 二次充值结果回调
						PaymentBridge.onActivityResult(CsdkGameMethod.this.payListener, requestCode, resultCode, data);
					}
				});
			}
		} else {
			super.onActivityResult(activity, requestCode, resultCode, data);
		}
	}

}
