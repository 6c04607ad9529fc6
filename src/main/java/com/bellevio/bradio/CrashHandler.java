package com.bellevio.bradio;

import android.content.Context;
import android.util.Log;

/**
 * Logs an uncaught throwable, then hands it on to the handler that was in place before.
 */
class CrashHandler implements Thread.UncaughtExceptionHandler {
    final Context context;
    final Thread.UncaughtExceptionHandler previous;

    CrashHandler(Context context) {
        this.context = context;
        this.previous = Thread.currentThread().getUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e("BRadio", "Uncaught exception in " + thread.getName(), throwable);
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
