/*
 * Static calls from the SDK's screens to the account and content server. Each call builds a
 * parameter map, usually buildCommonParams plus a login_token looked up in UserDao for a user id,
 * and runs a StringRequestTask or DataRequestTask. Its callback then updates UserDao, UGameSDK's
 * user id and session token, or SdkDataManager caches. The four login calls share a throttle built
 * on static timestamps. Successful logins end in notifyLoginResult, which starts the play-time
 * reporter once and informs the game's login listener. Icon fetches pass their response to the
 * icon handlers, download threads and save tasks.
 */
package com.drarotro.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.drarotro.gamesdk.activity.AuthActivity;
import com.drarotro.gamesdk.entity.Pair;
import com.drarotro.gamesdk.entity.http.HttpCallback;
import com.drarotro.gamesdk.entity.http.HttpDataMobile;
import com.drarotro.gamesdk.entity.http.HttpResponse;
import com.drarotro.gamesdk.entity.http.MenuItemEntity;
import com.drarotro.gamesdk.entity.http.Statistic;
import com.drarotro.gamesdk.entity.local.GameListEntity;
import com.drarotro.gamesdk.entity.local.LoginInfoEntity;
import com.drarotro.gamesdk.entity.local.UserHistoryEntity;
import com.drarotro.gamesdk.jsbridge.JniObject;
import com.drarotro.gamesdk.open.UGameState;
import com.drarotro.gamesdk.storage.SdkDataManager;
import com.drarotro.gamesdk.storage.UserDao;
import com.drarotro.gamesdk.task.DataRequestTask;
import com.drarotro.gamesdk.task.PlayTimeReporter;
import com.drarotro.gamesdk.task.StringRequestTask;
import com.drarotro.gamesdk.utils.HttpUtils;
import com.drarotro.gamesdk.utils.JsonTool;
import com.drarotro.gamesdk.utils.SharedPreferencesUtils;
import com.drarotro.gamesdk.utils.ShowMessageUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserAccountApi {

    /**
     * Minimum gap in milliseconds between two sends of the same login call. It is public and
     * mutable, so changing it affects every login throttle below at once.
     */
    public static int minRequestIntervalMs = 3000;
    /**
     * Time of the last quick login send; each login kind has its own field like this. It is set
     * when a request goes out and reset to 0 in the callback, so once a response has arrived the
     * next attempt is never throttled.
     */
    private static long lastQuickLoginTime = 0;
    private static long lastMobileLoginTime = 0;
    private static long lastPasswordLoginTime = 0;
    private static long lastTokenRequestTime = 0;
    /**
     * Process-wide flag set by notifyLoginResult on its first run. Nothing here clears it, so the
     * reporter is scheduled once however many logins follow.
     */
    private static boolean playTimeReporterStarted = false;

    /**
     * Loads the main menu icon list. Any cached list goes into SdkDataManager at once, then the
     * server is asked for a newer list, which MenuIconResponseHandler downloads and
     * MenuIconSaveTask stores. Unlike most calls here, it sends only login_token and icon_version,
     * not buildCommonParams.
     */
    public static void fetchMenuIcons(Activity activity) {
        // Without a current user id there is no ticket to look up, so it shows a toast and sends
        // nothing.
        if (TextUtils.isEmpty(UGameSDK.getInstance().getUserID())) {
            ShowMessageUtils.show(activity, "获取用户Id失败！");
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        // The ticket is looked up in UserDao for the current SDK user id.
        params.put("login_token", UserDao.getInstance(activity).getTicketByUserId(UGameSDK.getInstance().getUserID()));
        String cachedListJson = SharedPreferencesUtils.getString(activity, ApiConstantsKeys.MENU_LIST_KEY);
        // icon_version is "0" when nothing is cached or the cache does not parse, and the stored
        // version otherwise; e.g. a parsable cached list with stored version "5" sends "5".
        if (TextUtils.isEmpty(cachedListJson)) {
            params.put("icon_version", "0");
        } else {
            LinkedList<MenuItemEntity> list = ApiConstantsKeys.parseMenuList(cachedListJson);
            if (list == null) {
                params.put("icon_version", "0");
            } else {
                // The cached list becomes the main menu list before the request and stays so until
                // a MenuIconSaveTask replaces it.
                SdkDataManager.getInstance().setMainMenuList(list);
                params.put("icon_version", SharedPreferencesUtils.getString(activity, ApiConstantsKeys.MENU_ICON_VERSION_KEY));
            }
        }
        MenuIconResponseHandler responseHandler = new MenuIconResponseHandler(activity);
        StringRequestTask requestTask = new StringRequestTask(activity, UrlConfig.indexIconListUrl, params, 0, responseHandler);
        // The response goes to MenuIconResponseHandler, which starts the icon download only for
        // errno 0 and non-empty data.
        requestTask.execute();
    }

    /**
     * Quick login using the game id only. On success it records the user and game locally, sets
     * the SDK session and calls notifyLoginResult.
     */
    public static void quickLogin(final Context context) {
        // Throttle check: with the default 3000 ms, a call 2000 ms after the last send only logs
        // and sends nothing, while one at exactly 3000 ms goes through because the test is >=.
        if (System.currentTimeMillis() - lastQuickLoginTime >= minRequestIntervalMs) {
            lastQuickLoginTime = System.currentTimeMillis();
            // These are read before the request and captured as final, so the callback uses the
            // same values.
            final String gid = ApiConstantsKeys.getGid(context);
            final String gameName = ApiConstantsKeys.getGameName(context);
            HashMap<String, String> params = ApiConstantsKeys.buildCommonParams(context);
            params.put("gid", gid);
            DataRequestTask<HttpDataMobile> requestTask = new DataRequestTask<HttpDataMobile>(context, UrlConfig.quickLoginUrl, params, -1, HttpDataMobile.class, new HttpCallback<HttpDataMobile>() {
                @Override
                public void onResponse(int requestState, String message, HttpDataMobile obj) {
                    lastQuickLoginTime = 0;
                    if (requestState == 0) {
                        UserHistoryEntity historyEntity = new UserHistoryEntity(obj.getUser_id(),
                                obj.getUser_name(),
                                obj.getMobile(),
                                obj.getLogin_type(),
                                obj.getLogin_token());
                        // Rows are inserted without a hasUser check, unlike mobileLogin and
                        // passwordLogin, which update an existing user.
                        UserDao.getInstance(context).insertUser(historyEntity);
                        GameListEntity gameEntity = new GameListEntity(obj.getUser_id(), gid, gameName);
                        UserDao.getInstance(context).insertGame(gameEntity);

                        // Both values are set before notifyLoginResult, which reads them to choose
                        // between SUCCESS and FAIL.
                        UGameSDK.getInstance().setUserID(obj.getUser_id());
                        UGameSDK.getInstance().setSessionToken(obj.getSession_token());

                        UserAccountApi.notifyLoginResult(context);
                    } else if (requestState != -101) {
                        ShowMessageUtils.show(context, message);
                    }

                }
            });
            requestTask.execute();
        } else {
            // A throttled call only goes through showInLogCat; nothing is sent.
            ShowMessageUtils.showInLogCat("请求过于频繁");
        }
    }

    /**
     * Logs in with the ticket stored for loginInfo.userId. The test here is a strict >, so a call
     * exactly 3000 ms after the last send is still throttled, unlike quickLogin.
     */
    public static void tokenLogin(final Context context, final LoginInfoEntity loginInfo) {
        if (System.currentTimeMillis() - lastTokenRequestTime > minRequestIntervalMs) {
            lastTokenRequestTime = System.currentTimeMillis();
            HashMap<String, String> params = ApiConstantsKeys.buildCommonParams(context);
            params.put("user_id", loginInfo.userId);
            params.put("login_token", UserDao.getInstance(context).getTicketByUserId(loginInfo.userId));
            params.put("gid", ApiConstantsKeys.getGid(context));
            DataRequestTask<HttpDataMobile> requestTask = new DataRequestTask<HttpDataMobile>(context, UrlConfig.loginByTokenUrl, params, -1, HttpDataMobile.class, new HttpCallback<HttpDataMobile>() {
                @Override
                public void onResponse(int requestState, String message, HttpDataMobile obj) {
                    lastTokenRequestTime = 0;
                    if (requestState == 0) {
                        UserHistoryEntity historyEntity = new UserHistoryEntity(obj.getUser_id(),
                                obj.getUser_name(),
                                obj.getMobile(), "",
                                obj.getLogin_token());
                        // Here the user and game rows are always updated, never inserted. The
                        // login type is stored as "", and the game row gets the entity's current
                        // time.
                        UserDao.getInstance(context).updateUser(historyEntity);
                        String gameId = ApiConstantsKeys.getGid(context);
                        String gameName = ApiConstantsKeys.getGameName(context);
                        UserDao.getInstance(context).updateGame(obj.getUser_id(), gameId, gameName, historyEntity.getCurrentTime());
                        UGameSDK.getInstance().setUserID(obj.getUser_id());
                        UGameSDK.getInstance().setSessionToken(obj.getSession_token());

                        // Group "3" opens the temp-user bind dialog instead of calling
                        // notifyLoginResult. This branch and the ones below cast context to
                        // AuthActivity, so the caller must be one.
                        if (obj.getGroup().equals("3")) {
                            ((AuthActivity) context).showTempUserBindDialog(obj);
                        } else {
                            UserAccountApi.notifyLoginResult(context);
                        }
                    } else if (requestState == 2033) {
                        ShowMessageUtils.show(context, message);
                        UserDao.getInstance(context).clearTicket(loginInfo.userId);
                        ((AuthActivity) context).loadUsernameView();
                    } else if (requestState != -101) {
                        ((AuthActivity) context).loadUsernameView();
                        ShowMessageUtils.show(context, message);
                    }
                }
            });
            requestTask.execute();
        } else {
            ShowMessageUtils.showInLogCat("请求过于频繁");
        }

    }

    /**
     * Binds loginInfo.mobile to the user with an SMS code, with no throttle. The caller's
     * callback, if given, gets the state and message for success and failure alike, with "" as
     * data.
     */
    public static void bindMobile(final Context context, final LoginInfoEntity loginInfo, String smsCode, final HttpCallback<String> callback) {
        String ticket = UserDao.getInstance(context).getTicketByUserId(loginInfo.userId);
        HashMap<String, String> params = ApiConstantsKeys.buildCommonParams(context);
        params.put("mobile", loginInfo.mobile);
        params.put("user_id", loginInfo.userId);
        params.put("login_token", ticket);
        params.put("code", smsCode);
        DataRequestTask<HttpDataMobile> requestTask = new DataRequestTask<HttpDataMobile>(context, UrlConfig.mobileBindUrl, params, -1, HttpDataMobile.class, new HttpCallback<HttpDataMobile>() {
            @Override
            public void onResponse(int requestState, String message, HttpDataMobile obj) {
                if (requestState == 0) {
                    // Only on success is the local record updated through updateMobile with the
                    // bound mobile.
                    UserDao.getInstance(context).updateMobile(loginInfo.userId, loginInfo.mobile);
                }
                if (callback != null) {
                    callback.onResponse(requestState, message, "");
                }
            }
        });
        requestTask.execute();
    }

    /**
     * Reports an app start. is_first stays "1" until a report has once been accepted: an empty
     * "is_first" preference sends "1", a successful response then stores "1" there, and every
     * later start sends "0".
     */
    public static void reportStartup(final Context context, Statistic appStatistic) {
        try {
            if (TextUtils.isEmpty(SharedPreferencesUtils.getString(context, "is_first"))) {
                appStatistic.setIs_first("1");
            } else {
                appStatistic.setIs_first("0");
            }
            // The signature is computed after is_first is set on the statistic, because
            // getStatisticSign receives the whole object.
            String sign = JniObject.getStatisticSign(appStatistic);
            appStatistic.setSignature(sign);
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("is_first", appStatistic.getIs_first());
            params.put("uid", appStatistic.getUid());
            params.put("suid", appStatistic.getSuid());
            params.put("gameid", appStatistic.getGameid());
            params.put("gameName", appStatistic.getGameName());
            params.put("deviceId", appStatistic.getDeviceId());
            params.put("version", appStatistic.getVersion());
            params.put("package_name", appStatistic.getPackage_name());
            params.put("mac", appStatistic.getAndroidMac());
            params.put("imei", appStatistic.getAndroidIMEI());
            params.put("androidID", appStatistic.getAndroidId());
            params.put("client_type", appStatistic.getOs());
            params.put("signature", appStatistic.getSignature());
            //额外的系统信息
            params.put("device_type", android.os.Build.MANUFACTURER);
            params.put("device_version", android.os.Build.MODEL);
            params.put("os", "android");
            params.put("os_version", android.os.Build.VERSION.RELEASE);
            StringRequestTask requestTask = new StringRequestTask(context, UrlConfig.appStartupUrl, params, -1, new StringRequestTask.StringCallback() {
                @Override
                public void onSuccess(HttpResponse<String> response) {
                    // Only errno 0 marks the first report as done; after a failed report the next
                    // start sends "1" again.
                    if (response.getErrno() == 0) {
                        SharedPreferencesUtils.setString(context, "is_first", "1");
                    }
                }
            });
            requestTask.execute();

        } catch (Exception e) {
            // Any exception, whether from signing or from building the params, drops the report
            // with only a stack trace.
            e.printStackTrace();
        }

    }

    /**
     * Re-sends a play-time total left from an earlier run, as the reporter's first run does, off
     * the main thread.
     */
    public static void checkOnlineReport(Context context) {
        // The application context is passed so the queued task does not hold on to the caller's
        // context, such as an activity.
        UGameApplication.getInstance().getExecutorService().execute(new PlayTimeReporter(context.getApplicationContext()));
    }

    /**
     * Asks the server to send an SMS code to mobile, with no result class. It toasts either a
     * fixed success text or the server message.
     */
    public static void sendSmsCode(final Context context, String mobile) {
        HashMap<String, String> params = ApiConstantsKeys.buildCommonParams(context);
        params.put("mobile", mobile);
        DataRequestTask<Object> requestTask = new DataRequestTask<Object>(context, UrlConfig.smsSendUrl, params, 0, null, new HttpCallback<Object>() {
            @Override
            public void onResponse(int requestState, String message, Object obj) {
                if (requestState == 0) {
                    ShowMessageUtils.show(context, "验证码发送成功,请注意查收");
                } else {
                    ShowMessageUtils.show(context, message);
                }
            }
        });
        requestTask.execute();
    }

    /**
     * On success the parsed HttpDataMobile goes to the given Handler as msg.obj. On failure only a
     * toast is shown and the handler gets nothing.
     */
    public static void fetchUserInfo(final Context context, final String userId, final Handler handler) {
        HashMap<String, String> params = ApiConstantsKeys.buildCommonParams(context);
        params.put("login_token", UserDao.getInstance(context).getTicketByUserId(userId));
        DataRequestTask<HttpDataMobile> requestTask = new DataRequestTask<HttpDataMobile>(context, UrlConfig.userInfoByTokenUrl, params, -1, HttpDataMobile.class, new HttpCallback<HttpDataMobile>() {
            @Override
            public void onResponse(int requestState, String message, HttpDataMobile obj) {
                if (requestState == 0) {
                    Message msg = handler.obtainMessage();
                    msg.obj = obj;
                    handler.sendMessage(msg);
                } else {
                    ShowMessageUtils.show(context, message);
                }
            }
        });
        requestTask.execute();
    }

    /**
     * Sends the user's id and stored ticket; the caller's callback gets the raw response.
     * updateUnreadCounts builds on this call.
     */
    public static void fetchNewMessage(final Context context, String userId, StringRequestTask.StringCallback stringCallback) {
        HashMap<String, String> params = ApiConstantsKeys.buildCommonParams(context);
        params.put("user_id", userId);
        params.put("login_token", UserDao.getInstance(context).getTicketByUserId(userId));
        StringRequestTask requestTask = new StringRequestTask(context, UrlConfig.newMessageUrl, params, 0, stringCallback);
        requestTask.execute();
    }

    /**
     * Renames the current SDK user, first on the server and then in the local database.
     */
    public static void setUserName(final Context context, final String name, final HttpCallback callback) {
        HashMap<String, String> params = ApiConstantsKeys.buildCommonParams(context);
        final String userId = UGameSDK.getInstance().getUserID();
        params.put("login_token", UserDao.getInstance(context).getTicketByUserId(userId));
        params.put("user_name", name);
        DataRequestTask<HttpDataMobile> requestTask = new DataRequestTask<HttpDataMobile>(context, UrlConfig.setUserNameUrl, params, -1, HttpDataMobile.class, new HttpCallback<HttpDataMobile>() {
            @Override
            public void onResponse(int requestState, String message, HttpDataMobile obj) {
                if (requestState == 0) {
                    //如果数据库写入失败，则再写入几次
                    for (int i = 0; i < 3; i++) {
                        // On the first successful local update the callback gets (0, "", null) and
                        // the method returns. If all three tries fail, no callback runs and
                        // nothing is shown.
                        if (UserDao.getInstance(context).updateUserName(userId, name)) {
                            if (callback != null) {
                                callback.onResponse(0, "", null);
                            }
                            return;
                        }
                    }
                } else {
                    ShowMessageUtils.show(context, message);
                }
            }
        });
        requestTask.execute();
    }

    /**
     * Logs in or registers by mobile and SMS code. It sends the user_id of a local record for this
     * mobile only when that record has one.
     */
    public static void mobileLogin(final Context context, final String mobile, final String smsCode) {
        if (System.currentTimeMillis() - lastMobileLoginTime > minRequestIntervalMs) {
            lastMobileLoginTime = System.currentTimeMillis();
            UserHistoryEntity historyByMobile = UserDao.getInstance(context).findUserByMobile(mobile);
            final String gid = ApiConstantsKeys.getGid(context);
            final String gameName = ApiConstantsKeys.getGameName(context);
            HashMap<String, String> params = ApiConstantsKeys.buildCommonParams(context);
            params.put("mobile", mobile);
            params.put("code", smsCode);
            if (historyByMobile.getUserId() != null) {
                params.put("user_id", historyByMobile.getUserId());
            }
            params.put("gid", gid);
            DataRequestTask<HttpDataMobile> requestTask = new DataRequestTask<HttpDataMobile>(context, UrlConfig.signUpByMobileUrl, params, -1, HttpDataMobile.class, new HttpCallback<HttpDataMobile>() {
                @Override
                public void onResponse(int requestState, String message, HttpDataMobile obj) {
                    lastMobileLoginTime = 0;
                    if (requestState == 0) {
                        UserHistoryEntity historyEntity = new UserHistoryEntity(obj.getUser_id(),
                                obj.getUser_name(),
                                obj.getMobile(),
                                obj.getLogin_type(),
                                obj.getLogin_token());
                        // An existing local user is updated, and its game row gets the current
                        // time; an unknown user gets new user and game rows.
                        if (UserDao.getInstance(context).hasUser(obj.getUser_id())) {
                            long currentTime = System.currentTimeMillis();
                            UserDao.getInstance(context).updateUser(historyEntity);
                            UserDao.getInstance(context).updateGame(obj.getUser_id(), gid, gameName, currentTime);
                        } else {
                            UserDao.getInstance(context).insertUser(historyEntity);
                            GameListEntity gameEntity = new GameListEntity(obj.getUser_id(), gid, gameName);
                            UserDao.getInstance(context).insertGame(gameEntity);
                        }


                        UGameSDK.getInstance().setUserID(obj.getUser_id());
                        UGameSDK.getInstance().setSessionToken(obj.getSession_token());

                        // is_reg "1" leads to the set-password view with the new user id and
                        // session token instead of notifying.
                        if (TextUtils.equals(obj.getIs_reg(), "1")) {
                            ((AuthActivity) context).loadSetPasswordView(obj.getUser_id(), obj.getSession_token());
                        } else {
                            UserAccountApi.notifyLoginResult(context);
                        }

                    } else if (requestState != -101) {
                        ShowMessageUtils.show(context, message);

                    }

                }
            });
            requestTask.execute();
        } else {
            ShowMessageUtils.showInLogCat("请求过于频繁");
        }
    }

    /**
     * Changes the current SDK user's password. The callback runs only on success, with (0, "",
     * ""), and failures are toasted.
     */
    public static void modifyPassword(final Context context, String oldPsw, String newPsw, final HttpCallback callback) {
        HashMap<String, String> params = ApiConstantsKeys.buildCommonParams(context);
        String userId = UGameSDK.getInstance().getUserID();
        params.put("user_id", userId);
        params.put("login_token", UserDao.getInstance(context).getTicketByUserId(userId));
        params.put("old_password", oldPsw);
        params.put("new_password", newPsw);
        DataRequestTask<Object> requestTask = new DataRequestTask<Object>(context, UrlConfig.modifyPasswordUrl, params, -1, null, new HttpCallback<Object>() {
            @Override
            public void onResponse(int requestState, String message, Object obj) {
                if (requestState == 0) {
                    if (callback != null) {
                        callback.onResponse(0, "", "");
                    }
                } else {
                    ShowMessageUtils.show(context, message);
                }
            }
        });
        requestTask.execute();
    }

    /**
     * Sets a password for userId. On success with a non-empty sessionToken, it sets the SDK
     * session, notifies and finishes the AuthActivity; with an empty token it returns to the
     * username view.
     */
    public static void setPassword(final Context context, final String userId, final String sessionToken, String password) {
        HashMap<String, String> params = ApiConstantsKeys.buildCommonParams(context);
        params.put("user_id", userId);
        params.put("login_token", UserDao.getInstance(context).getTicketByUserId(userId));
        params.put("password", password);
        DataRequestTask<Object> requestTask = new DataRequestTask<Object>(context, UrlConfig.setPasswordUrl, params, -1, null, new HttpCallback<Object>() {
            @Override
            public void onResponse(int requestState, String message, Object obj) {
                if (requestState == 0) {
                    ShowMessageUtils.show(context, "密码设置成功");
                    if (!TextUtils.isEmpty(sessionToken)) {
                        UGameSDK.getInstance().setUserID(userId);
                        UGameSDK.getInstance().setSessionToken(sessionToken);
                        UserAccountApi.notifyLoginResult(context);

                        ((AuthActivity) context).finish();
                    } else {
                        ((AuthActivity) context).loadUsernameView();
                    }

                } else {
                    ShowMessageUtils.show(context, message);
                }
            }
        });
        requestTask.execute();
    }


    /**
     * Same flow as fetchMenuIcons for the float icons, with its own preference keys and
     * SdkDataManager's mine menu list. With no user id it returns silently.
     */
    public static void fetchFloatIcons(Activity activity) {
        String userId = UGameSDK.getInstance().getUserID();
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("login_token", UserDao.getInstance(activity).getTicketByUserId(UGameSDK.getInstance().getUserID()));
        // The float list is cached under FLOAT_LIST_KEY and its version under
        // FLOAT_ICON_VERSION_KEY; FloatIconSaveTask writes both.
        String cachedListJson = SharedPreferencesUtils.getString(activity, ApiConstantsKeys.FLOAT_LIST_KEY);
        if (TextUtils.isEmpty(cachedListJson)) {
            params.put("icon_version", "0");
        } else {
            LinkedList<MenuItemEntity> iconList = ApiConstantsKeys.parseMenuList(cachedListJson);
            if (iconList == null) {
                params.put("icon_version", "0");
            } else {
                SdkDataManager.getInstance().setMineMenuList(iconList);
                params.put("icon_version", SharedPreferencesUtils.getString(activity, ApiConstantsKeys.FLOAT_ICON_VERSION_KEY));
            }
        }

        FloatIconResponseHandler responseHandler = new FloatIconResponseHandler(activity);
        StringRequestTask requestTask = new StringRequestTask(activity, UrlConfig.userCenterIconListUrl, params, 0, responseHandler);
        requestTask.execute();
    }

    /**
     * Finishes a login for the SDK. Callers must set the user id and session token first, as every
     * login path here does before calling it.
     */
    public static void notifyLoginResult(Context context) {
        if (!playTimeReporterStarted) {
            PlayTimeReporter reporter = new PlayTimeReporter(UGameApplication.getInstance());
            // Runs the reporter on the shared executor at once, then one minute after each run
            // ends. It uses the application instance rather than the caller's context.
            UGameApplication.getInstance().getExecutorService().scheduleWithFixedDelay(reporter, 0, 1, TimeUnit.MINUTES);
            playTimeReporterStarted = true;
        }
        // The listener is told only when one is set and loginCallbackSent is false, and this
        // method does not change that flag. The context is finished only in this branch, so with
        // no listener the calling screen stays open.
        if (UGameSDK.getInstance().getLoginListener() != null && !ApiConstantsKeys.loginCallbackSent) {
            String userId = UGameSDK.getInstance().getUserID();
            String sessionToken = UGameSDK.getInstance().getSessionToken();
            // SUCCESS needs both values non-empty and passes the session token; otherwise FAIL is
            // sent with an empty token.
            if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(sessionToken)) {
                UGameSDK.getInstance().getLoginListener().callback(UGameState.SUCCESS,
                        context.getString(ApiConstantsKeys.getResourceId(context, "string", "login_success")),
                        UGameSDK.getInstance().getSessionToken());
            } else {
                UGameSDK.getInstance().getLoginListener().callback(UGameState.FAIL, "userid 或 SessionToken为空", "");
            }
            ((Activity) context).finish();
        }
    }


    /**
     * Same request shape as fetchNewMessage, but against the scroll message URL; the caller's
     * callback gets the raw response.
     */
    public static void fetchScrollMessage(final Context context, String userId, StringRequestTask.StringCallback stringCallback) {
        HashMap<String, String> params = ApiConstantsKeys.buildCommonParams(context);
        params.put("user_id", userId);
        params.put("login_token", UserDao.getInstance(context).getTicketByUserId(userId));
        StringRequestTask requestTask = new StringRequestTask(context, UrlConfig.scrollMessageUrl, params, 0, stringCallback);
        requestTask.execute();
    }

    /**
     * Posts to the same URL as setPassword, but for the current SDK user. It reports success to
     * the callback with (0, "", "") instead of changing screens.
     */
    public static void resetPassword(final Context context, String password, final HttpCallback callback) {
        HashMap<String, String> params = ApiConstantsKeys.buildCommonParams(context);
        String userId = UGameSDK.getInstance().getUserID();
        params.put("user_id", userId);
        params.put("login_token", UserDao.getInstance(context).getTicketByUserId(userId));
        params.put("password", password);
        DataRequestTask<Object> requestTask = new DataRequestTask<Object>(context, UrlConfig.setPasswordUrl, params, -1, null, new HttpCallback<Object>() {
            @Override
            public void onResponse(int requestState, String message, Object obj) {
                if (requestState == 0) {
                    if (callback != null) {
                        callback.onResponse(0, "", "");
                    }
                } else {
                    ShowMessageUtils.show(context, message);
                }
            }
        });
        requestTask.execute();
    }

    /**
     * Logs in with mobile and password rather than a stored ticket. The success path matches
     * mobileLogin, except that it always notifies.
     */
    public static void passwordLogin(final Context context, String mobile, String password) {
        if (System.currentTimeMillis() - lastPasswordLoginTime > minRequestIntervalMs) {
            lastPasswordLoginTime = System.currentTimeMillis();
            HashMap<String, String> params = ApiConstantsKeys.buildCommonParams(context);
            params.put("mobile", mobile);
            params.put("password", password);
            params.put("gid", ApiConstantsKeys.getGid(context));
            DataRequestTask<HttpDataMobile> requestTask = new DataRequestTask<HttpDataMobile>(context, UrlConfig.loginByPasswordUrl, params, -1, HttpDataMobile.class, new HttpCallback<HttpDataMobile>() {
                @Override
                public void onResponse(int requestState, String message, HttpDataMobile obj) {
                    lastPasswordLoginTime = 0;
                    if (requestState == 0) {
                        long currentTime = System.currentTimeMillis();
                        String gameId = ApiConstantsKeys.getGid(context);
                        String gameName = ApiConstantsKeys.getGameName(context);
                        UserHistoryEntity historyEntity = new UserHistoryEntity(obj.getUser_id(),
                                obj.getUser_name(),
                                obj.getMobile(),
                                obj.getLogin_type(),
                                obj.getLogin_token());
                        // Same update-or-insert split as mobileLogin; currentTime is taken once,
                        // before the check, for the game row.
                        if (UserDao.getInstance(context).hasUser(obj.getUser_id())) {
                            UserDao.getInstance(context).updateUser(historyEntity);
                            UserDao.getInstance(context).updateGame(obj.getUser_id(), gameId, gameName, currentTime);
                        } else {
                            UserDao.getInstance(context).insertUser(historyEntity);
                            GameListEntity gameEntity = new GameListEntity(obj.getUser_id(), gameId, gameName);
                            UserDao.getInstance(context).insertGame(gameEntity);
                        }


                        UGameSDK.getInstance().setUserID(obj.getUser_id());
                        UGameSDK.getInstance().setSessionToken(obj.getSession_token());

                        UserAccountApi.notifyLoginResult(context);

                    } else if (requestState == 2028) {
                        ShowMessageUtils.show(context, message);
                        UserDao.getInstance(context).clearTicket(obj.getUser_id());
                    } else if (requestState != -101) {
                        ShowMessageUtils.show(context, message);

                    }
                }
            });
            requestTask.execute();
        } else {
            ShowMessageUtils.showInLogCat("请求过于频繁");
        }
    }

    /**
     * Refreshes unread counts on the main menu list from the new-message response, a JSON array of
     * objects with key and count.
     */
    public static void updateUnreadCounts(final Context context) {
        String userId = UGameSDK.getInstance().getUserID();
        fetchNewMessage(context, userId, new StringRequestTask.StringCallback() {
            @Override
            public void onSuccess(HttpResponse<String> response) {
                if (response.getErrno() == 0) {
                    try {
                        if (!TextUtils.isEmpty(response.getData())) {
                            JSONArray array = JsonTool.parseJSONArray(response.getData());
                            LinkedList<MenuItemEntity> list = SdkDataManager.getInstance().getMainMenuList();
                            boolean hasUnreadItem = false;
                            // Each response entry is matched against every menu item, so all items
                            // that share a key get its count, and items whose key is missing from
                            // the response keep their old count. E.g. [{key a, count 2}, {key b,
                            // count 0}] sets a to 2 and b to 0, and marks unread.
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.getJSONObject(i);
                                String key = obj.getString("key");
                                int count = obj.getInt("count");
                                for (MenuItemEntity item : list) {
                                    if (TextUtils.equals(item.getKey(), key)) {
                                        item.setUnreadCount(count);
                                        if (count > 0) {
                                            hasUnreadItem = true;
                                        }
                                    }
                                }
                            }
                            // The float view's flag is only ever set to true here, never cleared,
                            // even when every count is 0.
                            if (hasUnreadItem && UGameSDK.getInstance().getFloatView() != null) {
                                UGameSDK.getInstance().getFloatView().setHasUnread(true);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Sends the total time and last client time as given, through HttpUtils.doPostRequest with no callback.
     * Its result is not used.
     */
    public static void reportPlayTime(Context context, String totalTime, String lastClientTime) {
        String userId = UGameSDK.getInstance().getUserID();
        String ticket = UserDao.getInstance(context).getTicketByUserId(userId);
        HashMap<String, String> params = ApiConstantsKeys.buildCommonParams(context);
        params.put("total_time", totalTime);
        params.put("last_client_time", lastClientTime);
        params.put("login_token", ticket);
        HttpUtils.doPostRequest(UrlConfig.onLineTimeUrl, params);
    }

    /**
     * Fills SdkDataManager's shared cache map with key/value pairs from the contact endpoint. With
     * no network, nothing is requested.
     */
    public static void fetchContactInfo(Context context) {
        if (HttpUtils.isNetworkConnected(context)) {
            StringRequestTask requestTask = new StringRequestTask(context, UrlConfig.contactUrl, null, -1, new StringRequestTask.StringCallback() {
                @Override
                public void onSuccess(HttpResponse<String> response) {
                    if (response.getErrno() == 0 && !TextUtils.isEmpty(response.getData())) {
                        try {
                            HashMap<String, String> contactMap = SdkDataManager.getInstance().getCacheMap();
                            JSONArray array = JsonTool.parseJSONArray(response.getData());
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                String key = object.getString("key");
                                String value = object.getString("value");
                                // Existing keys are overwritten and keys absent from the response
                                // stay. If an entry fails to parse, the pairs before it are
                                // already stored.
                                contactMap.put(key, value);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            requestTask.execute();
        }
    }


    /**
     * Fetches exit content: key is stored as an image URL and value as text in SdkDataManager's
     * pair cache, and the image is then preloaded.
     */
    public static void fetchExitInfo(final Context context) {
        if (HttpUtils.isNetworkConnected(context)) {
            StringRequestTask requestTask = new StringRequestTask(context, UrlConfig.appExitUrl, null, -1, new StringRequestTask.StringCallback() {
                @Override
                public void onSuccess(HttpResponse<String> response) {
                    if (response.getErrno() == 0 && !TextUtils.isEmpty(response.getData())) {
                        try {
                            Pair<String, String> pair = SdkDataManager.getInstance().getPairCache();
                            JSONObject object = JsonTool.parse(response.getData());
                            String url = object.getString("key");
                            // first is set before value is read, so a response missing value
                            // leaves the new URL paired with the old content.
                            pair.setFirst(url);
                            String content = object.getString("value");
                            pair.setSecond(content);
                            // One loading drawable serves for loading, an empty URI and failure.
                            // Disk caching with no memory caching means the preload only fills the
                            // disk cache for a later display of this URL.
                            DisplayImageOptions options = new DisplayImageOptions.Builder()
                                    .showImageOnLoading(ApiConstantsKeys.getResourceId(context, "drawable", "uuuo_menu_loading"))
                                    .showImageForEmptyUri(ApiConstantsKeys.getResourceId(context, "drawable", "uuuo_menu_loading"))
                                    .showImageOnFail(ApiConstantsKeys.getResourceId(context, "drawable", "uuuo_menu_loading"))
                                    .cacheInMemory(false)
                                    .cacheOnDisk(true)
                                    .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                                    .build();
                            // With a null listener, the loaded bitmap is not kept here.
                            ImageLoader.getInstance().loadImage(pair.getFirst(), options, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            requestTask.execute();
        }
    }
}
