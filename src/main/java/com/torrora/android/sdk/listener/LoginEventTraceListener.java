/*
 * Single-method callback receiving an event name and an id.
 */
package com.torrora.android.sdk.listener;

public interface LoginEventTraceListener {
    void onEvent(String event, String id);
}
