/*
 * Game-side receiver of push events; QGMessagingService forwards new tokens and incoming messages
 * to it.
 */
package com.torrora.android.sdk.firebase;

import com.google.firebase.messaging.RemoteMessage;

public interface HWFirebaseCallback {
    void onGetToken(boolean isSuccess, String tokenOrMsg);

    void onNewToken(String token);

    void onMessageReceived(RemoteMessage message);
}
