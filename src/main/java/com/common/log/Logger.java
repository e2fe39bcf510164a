/*
 * Thin static wrappers over android.util.Log: each method turns its message into text with
 * String.valueOf, so a null message is logged as "null". It then writes at error, info or debug
 * level, under the caller's tag or the fixed default tag.
 */
package com.common.log;

import android.util.Log;

/**
 * The app's one logger: every tag and message goes to android.util.Log.
 */
public final class Logger {

    private static final String DEFAULT_TAG = "PelteBex";

    private Logger() {
    }

    public static void e(Object msg) {
        Log.e(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void e(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, Object msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    public static void error(Object msg) {
        e(msg);
    }

    public static void error(String tag, Object msg) {
        e(tag, msg);
    }

    public static void info(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
    }

    /**
     * Each message becomes its own debug line under the same tag, so a call with no messages logs
     * nothing.
     */
    public static void log(String tag, Object... msgs) {
        for (Object msg : msgs) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void logContent(String tag, String content) {
        Log.d(tag, String.valueOf(content));
    }

    public static void logEvent(String tag, Object event) {
        Log.i(tag, String.valueOf(event));
    }
}
