/*
 * Connects DefaultGameMethod's hooks to UGameSDK. applicationInit reads APP_ID into a static field
 * that initSdk, login verification and pay then use, so it must run first. initSdk also stores the
 * activity that the float view is later built on. After a successful login the token is verified
 * and the float view is shown; logout, resume and destroy hide, resume and destroy it. Payments
 * become a UGameSDK pay map, and exit maps SDK result codes onto the exit listener.
 */
package mobi.zendanix.integrate.game.method;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.drarotro.gamesdk.UGameSDK;
import com.drarotro.gamesdk.open.UGameListener;
import com.drarotro.gamesdk.open.UGameOrientation;
import com.drarotro.gamesdk.open.UGameState;
import com.drarotro.gamesdk.utils.ShowMessageUtils;
import com.drarotro.gamesdk.view.FloatView;

import java.util.HashMap;

import mobi.zendanix.integrate.model.OrderInfo;
import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.game.DefaultGameMethod;
import mobi.zendanix.integrate.game.PayInfo;

import org.json.JSONException;

public class BaseGameMethod extends DefaultGameMethod {

	/**
	 * Shared by all instances; stays "" if APP_ID is missing, because that JSONException is only
	 * printed.
	 */
	private static String appId = "";
	/**
	 * Null until the first successful login, which is why the lifecycle hooks check it.
	 */
	FloatView floatView;

	protected BaseGameMethod(Context context) {
		super(context);
	}

	@Override
	public String getChannelLabel() {
		return "148";
	}

	@Override
	public String getInnerChannelLabel() {
		return "yw2";
	}

	@Override
	public String getVersion() {
		return "2.3.1";
	}

	@Override
	public void applicationInit(Context context) {
		super.applicationInit(context);
		try {
			appId = channelParams.getString("APP_ID");
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void initSdk(final Activity activity) {
		// Channel init runs first with appId, so applicationInit must already have set it.
		initChannel(activity, appId);

		this.activity = activity;
		log("init");
		// 1 selects portrait and 2 selects landscape. Any other value skips initSDK entirely, so
		// initListener is never told of success.
		if (Constants.SCREENT_ORIENT == 1) { // 竖屏
			UGameSDK.getInstance().initSDK(activity, "uuuo",
					UGameOrientation.PORTRAIT, new UGameListener() {
						@Override
						public void callback(int code, String msg, Object data) {
							// The SDK's data object is cast to String; anything else would throw
							// ClassCastException here.
							onCallback(code, msg, (String) data);
						}

						public void onCallback(int code, String msg, String data) {
							log("code=" + code + "msg=" + msg + "s=" + data);
							// Only a successful init is reported.
							if (code == UGameState.SUCCESS)
								initListener.onInitSuccess();
						}
					});
		} else if (Constants.SCREENT_ORIENT == 2) { // 横屏
			UGameSDK.getInstance().initSDK(activity, "uuuo",
					UGameOrientation.LANDSCAPE, new UGameListener() {
						@Override
						public void callback(int code, String msg, Object data) {
							onCallback(code, msg, (String) data);
						}

						public void onCallback(int code, String msg, String data) {
							// Only the landscape branch also shows the SDK message on screen.
							ShowMessageUtils.show(context, msg);
							log("code=" + code + "msg=" + msg + "s=" + data);
							if (code == UGameState.SUCCESS)
								initListener.onInitSuccess();
						}
					});
		}

	}

	@Override
	public void login(Activity activity) {
		super.login(activity);
	}

	@Override
	protected void loginWithSdk(final Activity activity) {
		super.loginWithSdk(activity);
		UGameSDK.getInstance().login(activity, true, new UGameListener() {
			@Override
			public void callback(int code, String msg, Object data) {
				onCallback(code, msg, (String) data);
			}

			// Only a successful login is verified, using the token as the session. Any other
			// code goes to the LoginListener as a failure with the SDK's message.
			public void onCallback(int code, String msg, String session_token) {
				if (code != UGameState.SUCCESS) {
					if (loginListener != null)
						loginListener.onLoginFailure(msg);
					return;
				}
				// session_token 为sdk返回的登录凭证
				verifyLogin(activity, appId, "", session_token, "");
				// The float view is created on the first login only and shown after every successful login.
				floatView();
				floatView.showFloat();
			}
		});
	}

	@Override
	public void logout(Activity activity) {
		log("logout");
		if (floatView != null) {
			// Hidden before the base logout runs; the view itself is kept for the next login.
			floatView.hideFloat(); // 隐藏浮点
		}
		super.logout(activity);
	}

	@Override
	public void onResume(Activity activity) {
		super.onResume(activity);
		if (floatView != null) {
			floatView.resume();
		}
	}

	public void floatView() {
		// Created and shown once; later calls do nothing, so showing again relies on showFloat.
		if (floatView == null) {
			floatView = UGameSDK.getInstance().createFloat(activity);
			floatView.initAndShow();
		}
	}

	@Override
	public void onDestroy(Activity activity) {
		if (floatView != null) {
			floatView.destory();
		}
		super.onDestroy(activity);
	}

	@Override
	public void pay(Activity activity, PayInfo payInfo) {
		// appId is set on the PayInfo before the base pay flow runs.
		payInfo.setAppId(appId);
		super.pay(activity, payInfo);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void payWithOrder(Activity activity, PayInfo payInfo,
			OrderInfo orderInfo) {
		// The int fee times 100, with ".00" appended: a fee of 6 gives "600.00".
		String total_fee = (int) (payInfo.getTotalFee() * 100.00F) + ".00";
		log("total_fee=" + total_fee);
		HashMap<String, String> map = new HashMap<String, String>();
		// The int product is formed before string concatenation: fee 6, ratio 10 and coin name
		// "gold" give "60gold".
		map.put("subject",
				payInfo.getTotalFee() * payInfo.getRatio()
						+ payInfo.getCoinName());
		map.put("total_fee", total_fee);
		map.put("game_sn", orderInfo.getOrderId());
		map.put("game_param", "sm");
		UGameSDK.getInstance().pay(activity, map);
	}

	@Override
	public void exit(final Activity activity) {
		UGameSDK.getInstance().exitGame(activity, new UGameListener() {
			@Override
			public void callback(int code, String msg, Object data) {
				onCallback(code, msg, (String) data);
			}

			public void onCallback(int code, String msg, String data) {
				// msg 返回信息
				// code 退出状态 详细编码，请看UGameState
				log("msg=" + msg);
				log("code=" + code);
				// SUCCESS cleans up, reports onExit(0, "exit") and finishes the activity. An
				// exception there is logged and skips the remaining steps. FAIL and CANCLE both
				// report onCancel(1, "cancel"), and other codes do nothing.
				if (code == UGameState.SUCCESS) {
					try {
						cleanUp();
						// 可在此处回收activity等，安全退出游戏.
						log("退出成功");
						if (exitListener != null)
							exitListener.onExit(0, "exit");
						activity.finish();
					} catch (Exception e) {
						log("Exception=" + e);
					}
				} else if (code == UGameState.FAIL) {
					log("退出失败");
					if (exitListener != null)
						exitListener.onCancel(1, "cancel");
				} else if (code == UGameState.CANCLE) {
					log("退出取消");
					if (exitListener != null)
						exitListener.onCancel(1, "cancel");
				}
			}
		});
	}

}
