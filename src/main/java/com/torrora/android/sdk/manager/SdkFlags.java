/*
 * Process-wide singleton holding the email-code flag, which is false until something sets it.
 */
package com.torrora.android.sdk.manager;

public class SdkFlags {
    private static final SdkFlags INSTANCE = new SdkFlags();
    public boolean emailCodeEnabled;

    public static SdkFlags getInstance() {
        return INSTANCE;
    }
}
