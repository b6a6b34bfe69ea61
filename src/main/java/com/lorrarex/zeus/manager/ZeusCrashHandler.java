/*
 * Handles an uncaught exception by logging its stack trace through Logger.errorWithFlag with
 * writeFile set. An OutOfMemoryError is logged a second time under its own tag. The handler then
 * ends the whole process with status 0.
 */
package com.lorrarex.zeus.manager;

import android.content.Context;
import android.util.Log;

/**
 * Function: 闪退handler
 */
public class ZeusCrashHandler implements Thread.UncaughtExceptionHandler {

    private Context context;

    public ZeusCrashHandler(Context context) {
        super();
        this.context = context;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Logger.errorWithFlag("EXCEPTION", "Exception_" + Log.getStackTraceString(ex), true);
        if (ex instanceof OutOfMemoryError) {
            Logger.errorWithFlag("OUTOF_MEMORY_ERROR", "OutOfMemoryError:" + Log.getStackTraceString(ex), true);
        }
        exitProcess();
    }

    private static void exitProcess() {
        System.exit(0);
    }

}
