/*
 * Runs one HTTP request in the background behind a loading dialog, parses a JSON reply with errno,
 * msg and data into an HttpResponse, and hands it to a callback on the UI thread. doRequest
 * returns a status code and stores the response in a field that onResult later reads.
 */
package com.drarotro.gamesdk.task;

import android.content.Context;
import android.text.TextUtils;

import com.drarotro.gamesdk.entity.http.HttpCallback;
import com.drarotro.gamesdk.entity.http.HttpResponse;
import com.drarotro.gamesdk.utils.HttpUtils;
import com.drarotro.gamesdk.utils.JsonTool;
import com.drarotro.gamesdk.utils.ShowMessageUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class DataRequestTask<T> extends ProgressTask {

    private HttpResponse<T> response;
    private String url;
    private HashMap<String, String> params;
    private int method;
    private Class<T> dataType;
    private HttpCallback<T> callback;

    public DataRequestTask(Context context, String url,
                           HashMap<String, String> params, int method, Class<T> dataType,
                           HttpCallback<T> callback) {
        // true turns on the ProgressTask loading dialog; the message is empty.
        super(context, true, "");
        this.url = url;
        this.params = params;
        this.method = method;
        this.dataType = dataType;
        this.callback = callback;
    }

    @Override
    public void onBeforeStart() {
    }

    /**
     * Returns -2 with no network, -3 for an empty reply, -1 for any exception and 0 once parsed.
     * The varargs are ignored and the constructor's map is sent. A method other than 0 or -1 sends
     * nothing, leaves resp empty and returns -3.
     */
    @Override
    public Integer doRequest(String... params) {
        if (!HttpUtils.isNetworkConnected(context)) {
            return -2;
        }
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
            response = new HttpResponse<T>();
            JSONObject jObj = JsonTool.parse(resp);
            response.setErrno(jObj.getInt("errno"));
            response.setMsg(jObj.getString("msg"));
            String json = null;
            T data = null;
            // With a null dataType the data key is never read, so the callback gets null data.
            if (dataType != null) {
                json = jObj.getString("data");
                if (!TextUtils.isEmpty(json)) {
                    data = JsonTool.toBean(json, dataType);
                }
            }
            response.setData(data);
        } catch (Exception e) {
            response = null;
            e.printStackTrace();
            return -1;
        }
        return 0;
    }

    @Override
    public void onResult(Integer result) {
        if (result == -2) {
            ShowMessageUtils.show(context, "网络连接失败,请检测网络设置");
        } else {
            // response is non-null only after code 0, since -1 clears it and -3 returns before it
            // is assigned, so the callback runs only for a parsed reply, whatever its errno.
            if (response != null && callback != null) {
                callback.onResponse(response.getErrno(), response.getMsg(),
                        response.getData());
            }
        }
    }
}
