/*
 * Single-method callback told whether the user pre-registered.
 */
package com.torrora.android.sdk.listener;

public interface GooglePreRegisterListener {
    void onPreRegister(boolean isPreRegister);
}
