/*
 * The game-facing integration flow, with the channel SDK calls left to a subclass. applicationInit
 * loads the config asset and device facts into Constants and channelParams, so it must run before
 * initChannel and pay, which read those values. init hands the InitListener to initSdk, and login
 * keeps the activity and calls loginWithSdk; once the channel has a session, the subclass calls
 * verifyLogin, which posts it to VERIFY_URL and on errno 0 stores the returned account. pay sends
 * that account with a new order to ORDER_URL and hands the created order to payWithOrder. Both
 * requests reply on the main thread through HttpTask.
 */
package mobi.zendanix.integrate.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.drarotro.gamesdk.ApiConstantsKeys;
import com.drarotro.gamesdk.utils.HttpUtils;

import org.json.JSONObject;

import mobi.zendanix.integrate.event.EventInfo;
import mobi.zendanix.integrate.event.EventReporter;
import mobi.zendanix.integrate.model.OrderInfo;
import mobi.zendanix.integrate.net.HttpCallback;
import mobi.zendanix.integrate.net.HttpTask;
import mobi.zendanix.integrate.util.DeviceInfo;
import mobi.zendanix.integrate.util.DeviceInfoProvider;
import mobi.zendanix.integrate.util.Logger;
import mobi.zendanix.integrate.util.ParamBuilder;

/**
 * The integration flow the game calls (init, login, pay, exit, lifecycle). A channel subclass
 * supplies the SDK calls: initSdk, loginWithSdk, payWithOrder, exit and the labels.
 */
public abstract class DefaultGameMethod {

	/**
	 * Integration config asset: game_id, packet_id, screen_orientation, channel_params.
	 */
	public static final String CONFIG_FILE = "zendanix_config.json";
	public static final String VERIFY_URL = "https://api.example/api/user/verify";
	public static final String ORDER_URL = "https://api.example/api/order/create";

	protected static DefaultGameMethod instance;

	protected Context context;
	protected Activity activity;
	/**
	 * Starts as an empty object, so a subclass can read it even when applicationInit found no
	 * usable config or was never called.
	 */
	protected JSONObject channelParams = new JSONObject();
	protected InitListener initListener;
	protected LoginListener loginListener;
	protected PayListener payListener;
	protected ExitListener exitListener;
	/**
	 * Set by a successful verifyLogin and cleared by logout; pay sends it as login_account, so a
	 * pay before any verified login sends an empty value.
	 */
	private String loginAccount = "";

	protected DefaultGameMethod(Context context) {
		this.context = context;
	}

	/**
	 * 渠道号
	 */
	public abstract String getChannelLabel();

	/**
	 * 内部渠道标识
	 */
	public abstract String getInnerChannelLabel();

	/**
	 * 渠道SDK版本
	 */
	public abstract String getVersion();

	public String getZendanixVersion() {
		return "1.0.0";
	}

	/**
	 * Reads the integration config into channelParams and Constants. A missing or bad config is
	 * only logged and leaves channelParams empty.
	 */
	public void applicationInit(Context context) {
		// One try covers the asset and all four keys, assigned in order: getInt and getJSONObject
		// throw on a missing key, so a config lacking channel_params still sets the three ids read
		// before it and leaves channelParams empty.
		try {
			JSONObject config = new JSONObject(new String(HttpUtils.read(context.getAssets().open(CONFIG_FILE)), "UTF-8"));
			Constants.ZENDANIX_GAME_ID = config.getInt("game_id");
			Constants.ZENDANIX_PACKET_ID = config.getInt("packet_id");
			Constants.SCREENT_ORIENT = config.getInt("screen_orientation");
			channelParams = config.getJSONObject("channel_params");
		} catch (Exception e) {
			log("applicationInit: " + e);
		}
		// Kept in its own try so a config failure does not skip the version lookup, and a lookup
		// failure leaves APP_VERSION_NAME as it was.
		try {
			Constants.APP_VERSION_NAME = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			log("versionName: " + e);
		}
		// Runs whatever happened in the two blocks above.
		Constants.DEVICE_ID = ApiConstantsKeys.getAndroidId(context);
		Constants.CHANNEL_SDK_VERSION = getVersion();
	}

	public void init(Activity activity, InitListener initListener) {
		// Stored before initSdk so the subclass can report success even if its SDK answers
		// synchronously.
		this.initListener = initListener;
		initSdk(activity);
	}

	protected abstract void initSdk(Activity activity);

	/**
	 * Creates the EventReporter and the EventInfo its stat events carry.
	 */
	protected void initChannel(Activity activity, String appId) {
		log("initChannel appId=" + appId);
		// The reporter is fetched with the application context, not the activity.
		EventReporter reporter = EventReporter.getInstance(activity.getApplicationContext());
		EventInfo eventInfo = new EventInfo();
		eventInfo.setDeviceInfo(reporter.getDeviceInfo());
		eventInfo.setGameId(Constants.ZENDANIX_GAME_ID);
		eventInfo.setPackageId(Constants.ZENDANIX_PACKET_ID);
		eventInfo.setGameName(String.valueOf(activity.getApplicationInfo().loadLabel(activity.getPackageManager())));
		eventInfo.setPlatform(1);
		eventInfo.setInnerChannelLabel(getInnerChannelLabel());
		eventInfo.setChannelVersion(getVersion());
		eventInfo.setSdkLabel("csdk");
		eventInfo.setSdkVersion(getZendanixVersion());
		eventInfo.setAppVersion(Constants.APP_VERSION_NAME);
		reporter.setEventInfo(eventInfo);
	}

	public void login(Activity activity) {
		// Kept for the subclass's later SDK calls; cleanUp sets it back to null.
		this.activity = activity;
		loginWithSdk(activity);
	}

	protected void loginWithSdk(Activity activity) {
		log("loginWithSdk");
	}

	/**
	 * Asks the integration server who owns the session, then tells the game's LoginListener.
	 */
	protected void verifyLogin(Activity activity, String appId, String userId, final String sessionToken,
			String extension) {
		String body = "";
		body += ParamBuilder.pair("app_id", appId);
		body += ParamBuilder.pair("user_id", userId);
		body += ParamBuilder.pair("session_token", sessionToken);
		body += ParamBuilder.pair("extension", extension);
		// Each pair ends with "&", so dropping the last character removes the only trailing
		// separator, e.g. "app_id=7&user_id=u1&session_token=t&extension=".
		body = body.substring(0, body.length() - 1);

		HttpTask<JSONObject> task = new HttpTask<JSONObject>(activity, null, new ReplyParser(),
				new HttpCallback<JSONObject>() {
					@Override
					public void onResult(JSONObject result) {
						// A reply without errno reads as -1 and so takes the failure branch.
						if (result.optInt("errno", -1) == 0) {
							String account = result.optJSONObject("data").optString("account");
							// Stored before the listener is told, so getLoginAccount called inside
							// onLoginSuccess already returns the new account.
							loginAccount = account;
							log("verifyLogin account=" + account);
							// Without a listener the result is only logged.
							if (loginListener != null)
								loginListener.onLoginSuccess(account, sessionToken);
						} else {
							log("verifyLogin failed: " + result.optString("msg"));
							if (loginListener != null)
								loginListener.onLoginFailure(result.optString("msg"));
						}
					}

					@Override
					public void onFailure(int errorCode, String errorMessage) {
						// errorCode is the HTTP status for a non-200 reply, or -1 when the request
						// or ReplyParser threw.
						log("verifyLogin failed: " + errorCode + " " + errorMessage);
						if (loginListener != null)
							loginListener.onLoginFailure(errorMessage);
					}
				});
		// The body starts with "app_id=", not "{", so HttpTask posts it as a form.
		task.execute(new String[] { VERIFY_URL, body });
	}

	public void logout(Activity activity) {
		// Only forgets the account; no channel call is made here.
		loginAccount = "";
	}

	/**
	 * Creates the order on the integration server, then pays it through payWithOrder. A failed
	 * order goes to the PayListener.
	 */
	public void pay(final Activity activity, final PayInfo payInfo) {
		String body = "";
		body += ParamBuilder.pair("app_id", payInfo.getAppId());
		body += ParamBuilder.pair("game_id", String.valueOf(Constants.ZENDANIX_GAME_ID));
		body += ParamBuilder.pair("packet_id", String.valueOf(Constants.ZENDANIX_PACKET_ID));
		// Read when pay is called, so the order carries whichever account the last verifyLogin
		// stored.
		body += ParamBuilder.pair("login_account", getLoginAccount());
		body += ParamBuilder.pair("total_fee", String.valueOf(payInfo.getTotalFee()));
		body += ParamBuilder.pair("cp_order_id", payInfo.getCpOrderId());
		body += ParamBuilder.pair("ratio", String.valueOf(payInfo.getRatio()));
		body += ParamBuilder.pair("coin_name", payInfo.getCoinName());
		body += ParamBuilder.pair("game_server_id", String.valueOf(payInfo.getGameServerId()));
		body += ParamBuilder.pair("channel_label", getInnerChannelLabel());
		body += ParamBuilder.pair("device_id", Constants.DEVICE_ID);
		body = body.substring(0, body.length() - 1);

		// With an activity and this message, HttpTask shows a progress dialog until the reply
		// arrives.
		HttpTask<JSONObject> task = new HttpTask<JSONObject>(activity, "正在创建订单...", new ReplyParser(),
				new HttpCallback<JSONObject>() {
					@Override
					public void onResult(JSONObject result) {
						if (result.optInt("errno", -1) == 0) {
							OrderInfo orderInfo = new OrderInfo(result.optJSONObject("data").optString("order_id"));
							log("order_id=" + orderInfo.getOrderId());
							// Runs on the main thread inside the reply callback; a non-zero errno
							// never reaches payWithOrder.
							payWithOrder(activity, payInfo, orderInfo);
						} else {
							log("order failed: " + result.optString("msg"));
							if (payListener != null)
								payListener.onPayFailure(result.optInt("errno"), result.optString("msg"));
						}
					}

					@Override
					public void onFailure(int errorCode, String errorMessage) {
						log("order failed: " + errorCode + " " + errorMessage);
						if (payListener != null)
							payListener.onPayFailure(errorCode, errorMessage);
					}
				});
		task.execute(new String[] { ORDER_URL, body });
	}

	protected abstract void payWithOrder(Activity activity, PayInfo payInfo, OrderInfo orderInfo);

	public abstract void exit(Activity activity);

	/**
	 * Drops the stat reporter and the activity before the game exits.
	 */
	public void cleanUp() {
		// Uses the context given to the constructor, not the activity.
		EventReporter.getInstance(context).destroy();
		activity = null;
	}

	public void onResume(Activity activity) {
		log("onResume");
	}

	public void onDestroy(Activity activity) {
		log("onDestroy");
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		log("onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode);
	}

	public String getLoginAccount() {
		return loginAccount;
	}

	public DeviceInfo getDeviceInfo(Activity activity) {
		return DeviceInfoProvider.getDeviceInfo(activity);
	}

	public void log(String msg) {
		Logger.log(msg);
	}

	public void setLoginListener(LoginListener loginListener) {
		this.loginListener = loginListener;
	}

	public void setPayListener(PayListener payListener) {
		this.payListener = payListener;
	}

	public void setExitListener(ExitListener exitListener) {
		this.exitListener = exitListener;
	}

	/**
	 * Reads the integration server's {"errno","msg","data"} reply.
	 */
	private static class ReplyParser implements HttpTask.Parser<JSONObject> {
		@Override
		public JSONObject parse(String response) throws Exception {
			// A reply that is not JSON throws, and HttpTask turns that into onFailure with code
			// -1.
			return new JSONObject(response);
		}
	}
}
