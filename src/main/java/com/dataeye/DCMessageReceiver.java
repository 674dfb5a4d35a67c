/*
 * Broadcast receiver that hands each received broadcast to a new NetworkReceiveTask, passing
 * itself and the context.
 */
package com.dataeye;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DCMessageReceiver extends BroadcastReceiver {

    static long lastTime;

    @Override
    public void onReceive(Context context, Intent intent) {
        new NetworkReceiveTask(this, context).execute();
    }
}
