/*
 * Sends real connectivity broadcasts under Robolectric and checks, through c.uploads and
 * DCMessageReceiver.lastTime, that a change while connected leads to one upload per 30 seconds and
 * none while disconnected. setUp resets both statics because they persist between tests.
 */
package com.dataeye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;

import com.dataeye.c.c;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DCMessageReceiverTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // lastTime is kept in seconds, as the comparison with currentTimeMillis / 1000 below
        // shows.
        DCMessageReceiver.lastTime = 0;
        c.uploads = 0;
    }

    /** Sends the broadcast to the manifest's receiver and waits for its NetworkReceiveTask. */
    private void connectivityChanged() throws Exception {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling the main looper delivers the broadcast, so the receiver runs and starts its task.
        shadowOf(Looper.getMainLooper()).idle();
        // Tasks run one after another on the serial executor, so this marker runs after the task.
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // Idles again so anything the finished task posted back to the main thread runs before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void connectivityChangeUploadsOnceWithin30Seconds() throws Exception {
        connectivityChanged();
        assertEquals(1, c.uploads);
        assertEquals(app, c.lastContext.getApplicationContext());
        // The upload stamps lastTime with the current second, so it lies within one second of now.
        assertTrue(System.currentTimeMillis() / 1000 - DCMessageReceiver.lastTime <= 1);

        connectivityChanged();
        // A second change right away falls inside the window and does not upload.
        assertEquals(1, c.uploads);

        // Moving lastTime back by 30 makes the gap exactly 30 s, e.g. stamped at 1000 and checked
        // at 1030, and that is enough for the next upload.
        DCMessageReceiver.lastTime -= 30;
        connectivityChanged();
        assertEquals(2, c.uploads);
    }

    @Test
    public void noUploadWhileDisconnected() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network counts as disconnected.
        shadowOf(cm).setActiveNetworkInfo(null);
        connectivityChanged();
        assertEquals(0, c.uploads);
        // lastTime stays 0, so it is stamped only when an upload happens.
        assertEquals(0, DCMessageReceiver.lastTime);
    }
}
