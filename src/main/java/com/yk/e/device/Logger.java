/*
 * Thin wrappers over android.util.Log; the one-argument log and logException use the SDK tag.
 */
package com.yk.e.device;

import android.util.Log;

/**
 * SDK日志
 */
public final class Logger {

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void log(String msg) {
        Log.d(DownloadUtils.TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logException(Exception e) {
        // The exception's text becomes the message, and its stack trace is logged with it.
        Log.e(DownloadUtils.TAG, String.valueOf(e), e);
    }
}
