/*
 * Process-wide reporter that keeps the first context it gets, a lazily fetched DeviceInfo and one
 * shared EventInfo that callers fill in before calling reportEvent. reportEvent builds a body of
 * the form {"data":[event]} from that EventInfo, Constants and fixed values, and posts it through
 * an HttpTask whose callbacks only log. getInstance must run before requireInstance, and destroy
 * clears the singleton so the next getInstance builds a new one with no EventInfo.
 */
package mobi.zendanix.integrate.event;

import android.app.Activity;
import android.content.Context;

import mobi.zendanix.integrate.net.HttpCallback;
import mobi.zendanix.integrate.net.HttpTask;
import mobi.zendanix.integrate.model.StatResponse;
import mobi.zendanix.integrate.model.request.StatRequest;
import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.game.RoleInfo;
import mobi.zendanix.integrate.util.DeviceInfo;
import mobi.zendanix.integrate.util.DeviceInfoProvider;
import mobi.zendanix.integrate.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventReporter {

	private static EventReporter instance;

	private final boolean enabled;

	private Context context;

	private DeviceInfo deviceInfo;

	private EventInfo eventInfo;

	private EventReporter(Context context) {
		enabled = false;
		this.context = context;
	}

	/**
	 * Synchronized so concurrent first calls create one instance; the context passed on later
	 * calls is ignored.
	 */
	public static synchronized EventReporter getInstance(Context context) {
		if (instance == null) {
			instance = new EventReporter(context);
		}
		return instance;
	}

	/**
	 * Throws IllegalArgumentException rather than creating an instance, because there is no
	 * context here.
	 */
	public static EventReporter requireInstance() {
		if (instance == null) {
			throw new IllegalArgumentException("You should use getInstance(Context context) to initialize RHGameSDK.");
		}
		return instance;
	}

	public void destroy() {
		instance = null;
		context = null;
		deviceInfo = null;
	}

	public DeviceInfo getDeviceInfo() {
		// Fetched once and cached; later calls return the same object until destroy.
		if (deviceInfo == null)
			deviceInfo = DeviceInfoProvider.getDeviceInfo(context);
		return deviceInfo;
	}

	public EventInfo getEventInfo() {
		// Null until setEventInfo is called, so callers that chain setters onto it need that call
		// first.
		return eventInfo;
	}

	public void setEventInfo(EventInfo rhEventInfo) {
		this.eventInfo = rhEventInfo;
	}

	public void reportEvent(Activity activity, final EventInfo rhEventInfo) {
		// Either argument null means nothing is sent and no callback runs.
		if (activity == null || rhEventInfo == null) {
			return;
		}

		HttpTask<StatResponse> request = new HttpTask<StatResponse>(activity, null, new StatRequest(),
				new HttpCallback<StatResponse>() {

					@Override
					public void onResult(StatResponse result) {
						String s = "tj提交接口";
						if (result != null) {
							// Only code 0 counts as success; a null result logs nothing.
							if (result.getCode() == 0)
								s += "成功：";
							else
								s += "失败：";
							Logger.log(s + result.getCode() + " " + result.getMessage());
						}
					}

					@Override
					public void onFailure(int errorCode, String errorMessage) {
						Logger.log("tj提交接口失败：" + errorCode + " " + errorMessage);
					}
				});

		// Getters that return null make org.json drop that key, so absent values are omitted
		// rather than sent as null. If a put throws, the empty body is still posted.
		JSONObject body = new JSONObject();
		try {
			JSONObject event = new JSONObject();
			event.put("DEVICE_CODE", Constants.DEVICE_ID);
			event.put("PACKAGE_ID", Constants.ZENDANIX_PACKET_ID);
			event.put("GAME_ID", Constants.ZENDANIX_GAME_ID);
			event.put("GAME_NAME", rhEventInfo.getGameName());
			event.put("LOGIN_ACCOUNT", rhEventInfo.getLoginAccount());
			event.put("FLAG", rhEventInfo.getEventFlag());
			event.put("SDK_VERSION", rhEventInfo.getSdkVersion());
			event.put("APP_VERSION", Constants.APP_VERSION_NAME);
			event.put("CHANNEL_SDK_VERSION", Constants.CHANNEL_SDK_VERSION);
			event.put("CHANNEL_LABEL", rhEventInfo.getInnerChannelLabel());
			event.put("SDK_LABEL", "csdk");
			event.put("PLATFORM", "1");
			// Exact match only; the "csdk_golden" flag set by CsdkGameMethod does not add
			// PAY_TYPE.
			if ("csdk_golden_type".equals(rhEventInfo.getEventFlag())) {
				event.put("PAY_TYPE", rhEventInfo.getSmPayType());
			}

			DeviceInfo deviceInfo = rhEventInfo.getDeviceInfo();
			if (deviceInfo != null) {
				// The "" + prefix turns every device value into a string, including null as
				// "null".
				event.put("model", "" + deviceInfo.getModel());
				event.put("os_version", "" + deviceInfo.getOsVersion());
				event.put("net_work_type", "" + deviceInfo.getNetworkType());
				event.put("screen_width", "" + deviceInfo.getScreenWidth());
				event.put("screen_height", "" + deviceInfo.getScreenHeight());
			}

			RoleInfo roleInfo = rhEventInfo.getRoleInfo();
			if (roleInfo != null) {
				event.put("vip", roleInfo.getVip());
				event.put("role_lvl", roleInfo.getLevel());
				event.put("role_name", roleInfo.getRoleName());
				event.put("role_id", roleInfo.getRoleId());
				event.put("service_id", roleInfo.getAreaId());
				event.put("service_name", roleInfo.getArea());
				event.put("total_coin", roleInfo.getTotalCoin());
				event.put("guide", roleInfo.getSociaty());
			}

			JSONArray array = new JSONArray();
			array.put(event);

			body.put("data", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The endpoint and the serialized JSON are passed together as the task's two parameters.
		request.execute(new String[] { "https://stats.example/api/stat/event", body.toString() });
	}
}
