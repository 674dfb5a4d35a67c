/*
 * Counts calls to run and reports accumulated play time, keeping the count and last timestamp in
 * shared preferences so a count not yet sent is reported on the next start.
 */
package com.drarotro.gamesdk.task;

import android.content.Context;
import android.text.TextUtils;

import com.drarotro.gamesdk.UserAccountApi;
import com.drarotro.gamesdk.utils.SharedPreferencesUtils;

public class PlayTimeReporter implements Runnable {

    private Context context;
    private boolean firstRun = true;
    private final String totalTimeKey = "total_time";
    private final String lastClientTimeKey = "last_client_time";
    private int count = 1;

    public PlayTimeReporter(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        if (firstRun) {
            //上次累计的时长如果没有上传，这里做补报
            String total_time = SharedPreferencesUtils.getString(context, totalTimeKey);
            String last_client_time = SharedPreferencesUtils.getString(context, lastClientTimeKey);
            // Each later run stores the count and reports once it reaches 5, so a stored "5" was
            // already passed to reportPlayTime and is skipped.
            if (!TextUtils.isEmpty(total_time) && !TextUtils.isEmpty(last_client_time) && !total_time.equals("5")) {
                UserAccountApi.reportPlayTime(context, total_time, last_client_time);
            }
            firstRun = false;
        } else {
            long currentTime = System.currentTimeMillis() / 1000;
            SharedPreferencesUtils.setString(context, totalTimeKey, count + "");
            SharedPreferencesUtils.setString(context, lastClientTimeKey, "" + currentTime);

            // Runs store counts 1 to 5; at 5 the report goes out, count resets to 0 and the
            // increment makes the next stored value 1. Timestamps are in seconds.
            if (count >= 5) {
                //直接上传
                UserAccountApi.reportPlayTime(context, count + "", currentTime + "");
                count = 0;
            }
            count++;
        }
    }

}
