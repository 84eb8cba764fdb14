package com.bradatra.bradatra.common.base;

/**
 * Error log under one tag for the whole app.
 */
public class Log {

    private static final String TAG = "bradatra";

    /**
     * Logs msg at error level. A null message is logged as "null".
     */
    public static void e(String msg) {
        android.util.Log.e(TAG, String.valueOf(msg));
    }
}
