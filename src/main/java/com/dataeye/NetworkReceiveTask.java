/*
 * Runs on a background thread. When af.o reports true for the stored context, it calls c.b only if
 * at least 30 seconds, measured with af.b, have passed since the shared static
 * DCMessageReceiver.lastTime. It then logs the elapsed gap and stamps lastTime. The 30-second
 * window therefore spans every task instance.
 */
package com.dataeye;

import android.content.Context;
import android.os.AsyncTask;

import com.dataeye.c.af;
import com.dataeye.c.c;
import com.dataeye.c.x;

class NetworkReceiveTask extends AsyncTask<Object, Object, Object>{
    final DCMessageReceiver receiver;
    private final Context context;

    NetworkReceiveTask(DCMessageReceiver receiver, Context context){
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    protected Object doInBackground(Object... params) {
        if(af.o(context)) {
            //防止抖动: 检查距离上一次调用,是否超过30秒
            if(af.b() - DCMessageReceiver.lastTime >= 30) {
                try {
                    c.b(context);
                    x.a("Invoke DCMessageReceiver.receive, reason: network connected，times:" + (af.b() - DCMessageReceiver.lastTime) + "s");
                    //记录最后一次调用的时间戳
                    DCMessageReceiver.lastTime = af.b();
                }catch (Exception e) {
                    // If c.b or the log call throws, lastTime keeps its old value, so the next
                    // network event may call c.b again at once.
                    e.printStackTrace();
                }
            }
        }
        // The result is always null, so onPostExecute gets nothing to act on.
        return null;
    }
}
