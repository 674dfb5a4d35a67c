/*
 * Singleton entry point the game calls, and initSDK must run first. initSDK fills the game
 * identity, channel, orientation, URL table and app path, sets the initialized flag, then sends
 * startup, online and exit-info requests. login refuses to run until that flag is set, keeps the
 * caller's listener for getLoginListener and starts AuthActivity. pay needs a non-empty user ID,
 * set through the package-private setter, before it starts PayActivity. The float view, exit
 * dialog and getters cover the remaining shared state.
 */
package com.drarotro.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.drarotro.gamesdk.activity.AuthActivity;
import com.drarotro.gamesdk.activity.PayActivity;
import com.drarotro.gamesdk.entity.http.Statistic;
import com.drarotro.gamesdk.open.UGameListener;
import com.drarotro.gamesdk.open.UGameOrientation;
import com.drarotro.gamesdk.open.UGameState;
import com.drarotro.gamesdk.utils.ShowMessageUtils;
import com.drarotro.gamesdk.view.ExitDialog;
import com.drarotro.gamesdk.view.FloatView;

import java.util.HashMap;

public class UGameSDK {
    private String gameID;
    private String gameName;
    private String channel;
    private String sessionToken;
    /**
     * Starts empty so pay treats the user as logged out until setUserID supplies a value.
     */
    private String userID = "";//初始化置为空
    private static UGameSDK instance = null;

    private UGameOrientation orientation = UGameOrientation.AUTO;

    /**
     * Lazily creates the single instance; the second null check inside the class lock stops two
     * threads that both saw null from each creating one.
     */
    public static final UGameSDK getInstance() {
        if (instance == null) {
            synchronized (UGameSDK.class) {
                if (instance == null) {
                    instance = new UGameSDK();
                }
            }
        }
        return instance;
    }

    public String getSessionToken() {
        return sessionToken;
    }
    /**
     * Package-private, so only classes in this package can change the token; others can only read
     * it.
     */
    void setSessionToken(String sessionToken) {    // 设置Session Token
        this.sessionToken = sessionToken;
    }

    public String getUserID() {
        return userID;
    }
    void setUserID(String userID) {    // 设置UserID
        this.userID = userID;
    }


    /*----------------------------------------------------------
    ----------------------SDK初始化--------------------------*/
    private boolean sdkInitialized = false;//初始化SDK的标志
    public void initSDK(Context context,
                        String channel,
                        UGameOrientation orientation,
                        UGameListener<String> initListener) {
        gameID = ApiConstantsKeys.getGameId(context);
        gameName = ApiConstantsKeys.getGameName(context);
        // Both values are assigned before this check, so a failed init still overwrites them.
        // sdkInitialized stays false, and the listener may be null here.
        if (TextUtils.isEmpty(gameID) || TextUtils.isEmpty(gameName)) {
            if (initListener != null) {
                initListener.callback(UGameState.FAIL, "游戏ID 或 名称获取失败", "");
            }
            return;
        }

        // 获取可能存在的渠道号，若渠道号存在，则优先取渠道号，否则使用传入渠道号
        String realChannel = ApiConstantsKeys.getChannel(context);
        // A channel found by ApiConstantsKeys overrides the argument; the argument is used only
        // when that lookup is empty.
        if (!TextUtils.isEmpty(realChannel)) {
            this.channel = realChannel;
        } else {
            this.channel = channel;
        }

        this.orientation = orientation;


        // Initialize Url Config
        UrlConfig.baseUrl = "https://api.example/";
        ApiConstantsKeys.debugJni = false;
        // Every URL is built by concatenating baseUrl, so baseUrl must be assigned first;
        // otherwise each field would begin with the text null.
        UrlConfig.initUrls();

        // Initialize AppPath
        ApiConstantsKeys.appPath = context.getFilesDir().getAbsolutePath();


        // Set before the success callback, so a login started from inside that callback is
        // accepted.
        sdkInitialized = true;

        ShowMessageUtils.showInLogCat("channel--->" + this.channel);

        if (initListener != null) {
            initListener.callback(UGameState.SUCCESS, "初始化成功", "");
        }
        // The statistic is built and sent after the listener has already been told of success, so
        // reporting never changes the init result.
        Statistic statistic = new Statistic();
        statistic.setGameid(gameID);
        statistic.setGameName(gameName);
        //设备唯一标识码
        String deviceNumber =ApiConstantsKeys.getDeviceNumber(context);
        statistic.setDeviceId(deviceNumber);
        //SDK版本号
        statistic.setVersion(getSDKVersion());

        statistic.setPackage_name(ApiConstantsKeys.getAppPackageName(context));
        //当前设备Mac
        statistic.setAndroidMac(ApiConstantsKeys.getMacAddress(context.getApplicationContext()));
        //设备IMEI
        statistic.setAndroidIMEI(ApiConstantsKeys.getImei(context.getApplicationContext()));
        //设备ID
        statistic.setAndroidId(ApiConstantsKeys.getAndroidId(context.getApplicationContext()));

        // 渠道号格式为 uid#suid 时分别上报
        if(this.channel.contains("#")){
        	   // Example: "12#34" gives uid 12 and suid 34. "12#" splits to just ["12"] because
        	   // trailing empty strings are dropped, so only uid is set. "#34" gives an empty uid
        	   // and suid 34. A channel without '#' goes whole into uid.
        	   String[] channelParts = this.channel.split("#");
        	  if(channelParts.length > 1){
        	     statistic.setUid(channelParts[0]);
                statistic.setSuid(channelParts[1]);
             }else{
                statistic.setUid(channelParts[0]);
              }
        }else {
               statistic.setUid(this.channel);
            }


        //上报统计信息
        UserAccountApi.reportStartup(context,statistic);
        // The online-time check and exit-info fetch follow the startup report on every successful
        // init.
        UserAccountApi.checkOnlineReport(context);
        UserAccountApi.fetchExitInfo(context);

    }


    /*----------------------------------------------------------
    -------------------------SDK登录-------------------------*/
    private UGameListener<String> loginListener = null;

    // 登录
    public void login(Context context, boolean fastLogin, UGameListener<String> listener) {
        // Unlike initSDK, the listener must be non-null here, because the failure callback is
        // invoked without a check.
        if (!sdkInitialized) {
            listener.callback(UGameState.FAIL, "SDK还未初始化", "");
            return;
        }
        // Stored before AuthActivity starts so the result can be delivered through
        // getLoginListener; a later login call replaces the earlier listener.
        loginListener = listener;

        Intent loginIntent = new Intent(context, AuthActivity.class);
        loginIntent.putExtra("FAST_LOGIN", fastLogin);
        context.startActivity(loginIntent);
    }

    public UGameListener<String> getLoginListener() {
        return loginListener;
    }


    /*----------------------------------------------------------
    -------------------------SDK悬浮-------------------------*/
    public FloatView floatView = null;//悬浮按钮
    public FloatView getFloatView() {
        return floatView;
    }
    //创建浮动窗口实例
    public FloatView createFloat(Activity context) {
        // Each call builds a new view on the given activity and replaces the stored one, which is
        // no longer referenced here.
        floatView = new FloatView(context);
        return floatView;
    }



    /*----------------------------------------------------------
    -------------------------SDK支付操作-------------------------*/
    public void pay(Context context, HashMap<String, String> payPara) {
        // Login is judged only by a non-empty user ID, not by the session token; a fresh
        // instance's "" shows the login prompt.
        if (TextUtils.isEmpty(getInstance().getUserID())) {
            ShowMessageUtils.show(context, "请先登录！");
        } else {
            Intent payIntent = new Intent(context, PayActivity.class);
            // The HashMap travels to PayActivity as a Serializable extra under PAY_PARA.
            payIntent.putExtra("PAY_PARA", payPara);
            context.startActivity(payIntent);
        }
    }


    /*----------------------------------------------------------
    -------------------------SDK退出操作-------------------------*/
    //退出弹出窗口按钮显示
    public void exitGame(Context context,UGameListener<String> listener) {
        // A new dialog is built on each call, and the listener is handed to ExitDialog, which
        // decides when it fires.
        ExitDialog exitDialog = new ExitDialog(context,listener);
        exitDialog.show();
    }


    /*----------------------------------------------------------
    -------------------------help-------------------------*/
    public String getGameID() {
        return gameID;
    }
    public String getGameName() {
        return gameName;
    }
    public String getChannel() {
        return channel;
    }

    /**
     * Fixed string, also sent in the startup statistic and substituted for the VERSION placeholder
     * in URLs.
     */
    public String getSDKVersion() {
        return "2.3.1";
    }

    public UGameOrientation getOrientation() {
        return orientation;
    }

    /**
     * Overrides the orientation given to initSDK; a later initSDK call overwrites it again.
     */
    public void setOrientation(UGameOrientation orientation) {
        this.orientation = orientation;
    }

}
