/*
 * Shows a payment page in a WebView. onCreate picks a full-screen or dialog-sized frame layout and
 * hands it to a ReloadPageView, with this activity as its listener. onReloadSuccess then reads the
 * order parameters from the intent, adds user, token, game and device fields, signs the map, and
 * only then calls initWebView. initWebView configures the WebView, injects the JS bridge and POSTs
 * the signed parameters to the pay center URL. Its WebViewClient routes navigation: weixin and
 * alipayqr links go to installed apps, Alipay H5 pay URLs go to the Alipay SDK or to
 * WebPayActivity, and other URLs load in place.
 */
package com.drarotro.gamesdk.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.drarotro.gamesdk.UGameSDK;
import com.drarotro.gamesdk.UrlConfig;
import com.drarotro.gamesdk.ApiConstantsKeys;
import com.drarotro.gamesdk.storage.UserDao;
import com.drarotro.gamesdk.jsbridge.JavaScriptObject;
import com.drarotro.gamesdk.utils.ShowMessageUtils;
import com.drarotro.gamesdk.view.LoadingDialog;
import com.drarotro.gamesdk.view.ReloadPageView;

import java.nio.charset.Charset;
import java.util.HashMap;

/**
 * 支付页面
 */
public class PayActivity extends BaseWebActivity implements ReloadPageView.OnReloadListener {

    /**
     * Created in onReloadSuccess just before initWebView starts the first load, so the page
     * callbacks can use it; it stays null when the pay parameters are missing, which is why
     * onDestroy checks it.
     */
    private LoadingDialog loadingDialog = null;
    /**
     * Order parameters from the PAY_PARA extra, extended in place with session and device fields
     * and signed before initWebView posts them.
     */
    private HashMap<String, String> payParams;

    /**
     * Called once from onReloadSuccess after payParams is filled and signed, because the POST at
     * the end of this method encodes that map.
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initWebView() {
        webView = findViewById(ApiConstantsKeys.getResourceId(context, "id", "pay_web_view"));
        // WebSetting的基本属性设置
        WebSettings webSettings = webView.getSettings();
        // JavaScript must be on for the AndroidObject bridge added below and for the
        // javascript:appHisBack() calls used by back navigation.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setDomStorageEnabled(true);
        // 与JS交互的注入接口
        webView.addJavascriptInterface(new JavaScriptObject(activity, webView), "AndroidObject");
        // 设置禁止长按事件(不让复制)
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                try {
                    // Hides the dialog shown in onPageStarted; any exception from the dialog is
                    // swallowed so the page callback itself never throws.
                    loadingDialog.hideLoading();
                } catch (Exception e) {

                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                try {
                    loadingDialog.showLoading();
                } catch (Exception e) {

                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                // Both app-scheme branches hand the URL to the installed app through ACTION_VIEW,
                // or show a toast when the package check fails, and then fall through to return
                // true, so the WebView never tries to load the URL itself.
                if (url.startsWith("weixin")) {
                    if (ApiConstantsKeys.isAppInstalled(context, "com.tencent.mm")) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } else {
                        ShowMessageUtils.show(context, "未检测到微信客户端,请安装后重试");
                    }
                } else if (url.startsWith("alipayqr://")) {
                    if (ApiConstantsKeys.isAppInstalled(context, "com.eg.android.AlipayGphone")) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } else {
                        ShowMessageUtils.show(context, "未检测到支付宝客户端,请安装后重试");
                    }
                } else {
                    // Any other URL is offered to the Alipay SDK, which extracts order info only
                    // from an H5 pay URL; an empty result means an ordinary page, which reaches
                    // super below and loads normally.
                    final PayTask payTask = new PayTask(activity);
                    final String orderInfo = payTask.fetchOrderInfoFromH5PayUrl(url);
                    if (!TextUtils.isEmpty(orderInfo)) {
                        // Without the Alipay app, the H5 URL is opened in WebPayActivity instead,
                        // and returning true keeps this WebView from also loading it.
                        if (!ApiConstantsKeys.isAppInstalled(context, "com.eg.android.AlipayGphone")) {
                            Intent intent = new Intent(context, WebPayActivity.class);
                            intent.putExtra(ApiConstantsKeys.EXTRA_URL, url);
                            startActivity(intent);
                            return true;
                        }
                        // h5Pay waits for the payment outcome, so it runs on a new thread, and
                        // each result is posted back with runOnUiThread because loadUrl and finish
                        // must run on the main thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    final H5PayResultModel model = payTask.h5Pay(orderInfo, true);
                                    // Only result code 9000 loads the returned URL, or finishes
                                    // the activity when none is given; every other code loads the
                                    // order-cancel page. An exception from the SDK is only logged,
                                    // leaving the page as it is.
                                    if (TextUtils.equals(model.getResultCode(), "9000")) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (!TextUtils.isEmpty(model.getReturnUrl())) {
                                                    view.loadUrl(model.getReturnUrl());
                                                } else {
                                                    finish();
                                                }
                                            }
                                        });
                                    } else {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                view.loadUrl(UrlConfig.orderCancelUrl);
                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    }
                    // Reached both for ordinary URLs and right after the pay thread starts, so in
                    // either case the WebView's default handling decides whether this URL loads.
                    return super.shouldOverrideUrlLoading(view, url);
                }
                return true;
            }
        });
        // mapToParams turns the signed map into a parameter string, which is sent UTF-8 encoded as
        // the POST body, not in the URL.
        String params = ApiConstantsKeys.mapToParams(payParams);
        webView.postUrl(UrlConfig.payCenterUrl, params.getBytes(Charset.forName("utf-8")));
    }

    @Override
    public void onBackPressed() {
        // With webBackEnabled, back is passed to the page's appHisBack() script so the page can
        // step through its own history; otherwise the activity closes. The title-bar back button
        // follows the same rule.
        if (ApiConstantsKeys.webBackEnabled)
            webView.loadUrl("javascript:appHisBack();");
        else finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to the full-screen frame; when the manifest gives this activity the
        // uuuo_activity_dialog theme, the sub layout is used instead. A failed lookup is only
        // logged and keeps the full-screen layout.
        int layoutID = ApiConstantsKeys.getResourceId(context, "layout", "uuuo_activity_web_full_common");
        try {
            ActivityInfo activityInfo = getPackageManager().getActivityInfo(getComponentName(), 0);
            if (activityInfo.theme == ApiConstantsKeys.getResourceId(context, "style", "uuuo_activity_dialog")) {
                layoutID = ApiConstantsKeys.getResourceId(context, "layout", "uuuo_activity_web_sub_common");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The pay content layout goes inside the chosen frame, and onReloadSuccess, registered
        // below, is where the page is actually set up.
        ReloadPageView pageView = new ReloadPageView(this, layoutID, ApiConstantsKeys.getResourceId(context, "layout", "uuuo_activity_pay"));
        pageView.setOnReloadListener(this);
        pageView.show();
    }

    @Override
    protected void onDestroy() {
        if (loadingDialog != null)
            loadingDialog.releaseInstance();
        destroyWebView();
        super.onDestroy();
    }

    @Override
    public void onReloadSuccess() {

        // Without the extra, payParams stays null, so the check below shows an error toast and
        // returns before any WebView or dialog setup.
        if (getIntent().hasExtra("PAY_PARA"))
            payParams = (HashMap<String, String>) getIntent().getSerializableExtra("PAY_PARA");

        if (payParams == null || payParams.isEmpty()) {
            ShowMessageUtils.show(context, "支付参数错误！！！");
            return;
        }
        String user_id = UGameSDK.getInstance().getUserID();
        String login_token = UserDao.getInstance(context).getTicketByUserId(user_id);
        String game_id = ApiConstantsKeys.getGameId(context);
        // These fields are put into the map before signParams runs, so they are present when it
        // signs; put overwrites any keys of the same name that came from the extra, and
        // client_type is always "1".
        payParams.put("user_id", user_id);
        payParams.put("login_token", login_token);
        payParams.put("game_id", game_id);
        payParams.put("client_type", "1");
        payParams.put("device_number", ApiConstantsKeys.getDeviceNumber(context));
        ApiConstantsKeys.signParams(payParams);
        // Must exist before initWebView, since onPageStarted shows it on the first load.
        loadingDialog = LoadingDialog.getInstance(context);
        findViewById(ApiConstantsKeys.getResourceId(context, "id", "img_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ApiConstantsKeys.webBackEnabled)
                    webView.loadUrl("javascript:appHisBack();");
                else finish();
            }
        });
        initWebView();
    }
}
