/*
 * Single-method callback that receives a sign-in type string.
 */
package com.torrora.android.sdk.listener;

public interface CheckThirdLoginListener {
    void onCheck(String openType);
}
