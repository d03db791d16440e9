/*
 * Thin logging helper for the plugin: each call goes to android.util.Log under the given tag.
 */
package com.dranoro.plugins;

import android.util.Log;

public class LogUtil {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
