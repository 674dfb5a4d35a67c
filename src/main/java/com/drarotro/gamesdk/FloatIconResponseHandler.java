/*
 * Handles the float-icon list response. When errno is 0 and data is present, it reads the version
 * and the "list" array from the JSON and starts a FloatIconDownloadThread with them. Any parse
 * error, such as a missing key, is printed and no download starts.
 */
package com.drarotro.gamesdk;

import android.app.Activity;
import android.text.TextUtils;

import com.drarotro.gamesdk.entity.http.HttpResponse;
import com.drarotro.gamesdk.task.StringRequestTask;
import com.drarotro.gamesdk.utils.JsonTool;

import org.json.JSONArray;
import org.json.JSONObject;

final class FloatIconResponseHandler implements StringRequestTask.StringCallback {
    /**
     * Kept for the download thread's runOnUiThread call and for the save task's preference writes.
     */
    final Activity activity;

    FloatIconResponseHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(HttpResponse<String> response) {
        if (response.getErrno() == 0 && !TextUtils.isEmpty(response.getData())) {
            try {
                JSONObject jsonObject = JsonTool.parse(response.getData());
                String version = jsonObject.getString(ApiConstantsKeys.FLOAT_ICON_VERSION_KEY);
                JSONArray array = JsonTool.parseJSONArray(jsonObject.getString("list"));
                FloatIconDownloadThread task = new FloatIconDownloadThread(this, array, version);
                task.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
