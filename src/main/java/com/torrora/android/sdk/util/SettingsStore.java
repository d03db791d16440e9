/*
 * Static accessors over one private SharedPreferences file named qg_sdk, which holds the agreement
 * flag, the token, the device id and other string or int keys. The same class also reads the app's
 * version name.
 */
package com.torrora.android.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsStore {
    private static SharedPreferences sp(Context c) {
        return c.getSharedPreferences("qg_sdk", Context.MODE_PRIVATE);
    }

    public static String getCurrentVersion(Context c) {
        try {
            String v = c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName;
            // An empty string is returned, never null, when the version name is missing or the
            // lookup fails.
            return v == null ? "" : v;
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isAgreed(Context c) {
        return sp(c).getBoolean("agreed", false);
    }

    public static void setAgreed(Context c, boolean v) {
        // apply writes to disk in the background; reads see the new value at once.
        sp(c).edit().putBoolean("agreed", v).apply();
    }

    public static int getInt(Context c, String key) {
        // A missing key reads as 0 here and as null in getString.
        return sp(c).getInt(key, 0);
    }

    public static String getString(Context c, String key) {
        return sp(c).getString(key, null);
    }

    // A null value removes the key.
    public static void putString(Context c, String key, String v) {
        sp(c).edit().putString(key, v).apply();
    }

    public static String getToken(Context c) {
        return getString(c, "token");
    }

    public static void setToken(Context c, String token) {
        // A null token clears the stored one, because putString removes the key on null.
        putString(c, "token", token);
    }

    public static String getDeviceId(Context c) {
        return getString(c, "device_id");
    }

    public static void setDeviceId(Context c, String id) {
        putString(c, "device_id", id);
    }
}
