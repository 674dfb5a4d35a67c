/*
 * Runs one HTTP request in the background without a dialog and passes the reply's errno, msg and
 * raw data string to a callback inside an HttpResponse. doRequest stores the response in a field
 * and returns a status code, and onResult reads both on the UI thread.
 */
package com.drarotro.gamesdk.task;

import android.content.Context;
import android.text.TextUtils;

import com.drarotro.gamesdk.entity.http.HttpResponse;
import com.drarotro.gamesdk.utils.HttpUtils;
import com.drarotro.gamesdk.utils.JsonTool;
import com.drarotro.gamesdk.utils.ShowMessageUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class StringRequestTask extends ProgressTask {
    /**
     * Called only for a reply that was fetched and parsed; the errno inside may still report a
     * server error.
     */
    public interface StringCallback {
        void onSuccess(HttpResponse<String> response);
    }

    private HttpResponse<String> response;
    private String url;
    private HashMap<String, String> params;
    private int method;
    private StringCallback callback;

    public StringRequestTask(Context context, String url,
                             HashMap<String, String> params, int method, StringCallback callback) {
        super(context, false, "");
        this.url = url;
        this.params = params;
        this.method = method;
        this.callback = callback;
    }

    @Override
    public void onBeforeStart() {

    }

    /**
     * Returns -2 with no network, -3 for an empty reply or a method other than 0 and -1, -1 for
     * any exception and 0 once parsed. The varargs are unused; the constructor's map is sent.
     */
    @Override
    public Integer doRequest(String... params) {
        if (!HttpUtils.isNetworkConnected(context)) {
            return -2;
        } else {

            String resp = "";
            try {
                // 0 = GET, -1 = POST
                if (method == 0) {
                    resp = HttpUtils.doGetRequest(url, this.params);
                } else if (method == -1) {
                    resp = HttpUtils.doPostRequest(url, this.params);
                }
                ShowMessageUtils.showInLogCat(resp);
                if (TextUtils.isEmpty(resp)) {
                    return -3;
                }

                response = new HttpResponse<String>();
                JSONObject jsonObject = JsonTool.parse(resp);
                response.setErrno(jsonObject.getInt("errno"));
                response.setMsg(jsonObject.getString("msg"));
                // The data stays unparsed; getString throws when the key is missing, which makes
                // the whole call return -1.
                String data = jsonObject.getString("data");
                response.setData(data);
            } catch (Exception e) {
                response = null;
                e.printStackTrace();
                return -1;
            }

            return 0;
        }
    }

    @Override
    public void onResult(Integer result) {
        // For -3 and -1 nothing is shown and the callback is not called.
        if (result == -2) {
            ShowMessageUtils.show(context, "网络连接失败,请检测网络设置");
        } else {
            if (response != null && callback != null) {
                callback.onSuccess(response);
            }
        }

    }

}
