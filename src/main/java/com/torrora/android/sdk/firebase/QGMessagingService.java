/*
 * Needs CallbackRegistry to hold a Firebase callback before Firebase calls this service. Each
 * method passes its argument on unchanged, without filtering or a main-thread hop.
 */
package com.torrora.android.sdk.firebase;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.torrora.android.sdk.manager.CallbackRegistry;

/** Passes push tokens and messages on to the game's HWFirebaseCallback. */
public class QGMessagingService extends FirebaseMessagingService {
    @Override
    public void onNewToken(String token) {
        CallbackRegistry.INSTANCE.getFirebaseCallback().onNewToken(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        CallbackRegistry.INSTANCE.getFirebaseCallback().onMessageReceived(message);
    }
}
