/*
 * A singleton default uncaught-exception handler. init installs it and remembers the handler it
 * replaces. On a crash, the stack trace goes to a millisecond-named log file under SDK_DIR/crash,
 * and then the crash is passed on to that earlier handler.
 */
package com.drarotro.gamesdk.utils;

import android.content.Context;

import com.drarotro.gamesdk.ApiConstantsKeys;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Keeps the trace of an uncaught exception in a file under the SDK folder, then hands the crash on
 * to the handler that was there before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler instance = new CrashHandler();
    private Thread.UncaughtExceptionHandler previousHandler;

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Without this check, a second init would save this handler as its own predecessor and
        // call itself forever on a crash.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            previousHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            File folder = new File(ApiConstantsKeys.SDK_DIR, "crash");
            folder.mkdirs();
            PrintWriter writer = new PrintWriter(new FileWriter(new File(folder, "crash_" + System.currentTimeMillis() + ".log")));
            ex.printStackTrace(writer);
            writer.close();
        } catch (Exception e) {
            // A failure to write the log is only printed, so the crash is still passed on below.
            e.printStackTrace();
        }
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, ex);
        }
    }
}
