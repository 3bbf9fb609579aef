/*
 * Sends verbose and error messages to the Android log, all under the single tag "wawaji".
 */
package com.valrelio.wawaji.utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "wawaji";

    public static void v(String msg) {
        Log.v(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
