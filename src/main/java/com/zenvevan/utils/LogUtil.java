/*
 * Wrappers over android.util.Log at error, debug, info and verbose level; the caller's flag
 * decides each message, not a shared switch, so logging is turned on or off at each call site.
 */
package com.zenvevan.utils;

import android.util.Log;

/**
 * Log wrappers; a message is written only when its show flag is true.
 */
public class LogUtil {

    private static final String TAG = "LogUtil";

    public static void e(String tag, String msg, boolean show) {
        if (show) {
            Log.e(tag, msg);
        }
    }

    public static void e(String msg, boolean show) {
        // Logs under the fixed tag LogUtil.
        e(TAG, msg, show);
    }

    public static void d(String tag, String msg, boolean show) {
        if (show) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg, boolean show) {
        if (show) {
            Log.i(tag, msg);
        }
    }

    public static void v(String tag, String msg, boolean show) {
        if (show) {
            Log.v(tag, msg);
        }
    }
}
