package com.dh.log.base.exception;

import com.dh.log.DHLogger;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Logs an uncaught exception, then hands it to the default handler that was set before, so the
 * app ends as it would have without this one.
 */
public class DHLogUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

    /**
     * This captures the handler installed when this object is built. Build it before installing
     * it, or it would forward to itself.
     */
    private final Thread.UncaughtExceptionHandler mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        // Log before forwarding, because the default handler may end the process.
        DHLogger.e("uncaught exception in thread " + thread.getName() + "\n" + writer);
        // With no previous handler, only the log is written.
        if(mDefaultHandler != null){
            mDefaultHandler.uncaughtException(thread,throwable);
        }
    }
}
