/*
 * Process-wide singleton holding the current login type as an int, which is zero until assigned.
 */
package com.torrora.android.sdk.model;

public class LoginStateHolder {
    private static final LoginStateHolder INSTANCE = new LoginStateHolder();
    public int loginType;

    public static LoginStateHolder getInstance() {
        return INSTANCE;
    }
}
