package com.torrora.android.sdk.utils.log;

import android.util.Log;

public class QGLog {
    // On with `adb shell setprop log.tag.QGSDK DEBUG`.
    public static boolean getDebugMod() {
        return Log.isLoggable("QGSDK", Log.DEBUG);
    }
}
