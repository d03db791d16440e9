/*
 * Fallback Firebase callback that writes each token and message event to the debug log under the
 * QGDefaultCallback tag, logging the success flag but never the token itself.
 */
package com.torrora.android.sdk.manager

import android.util.Log
import com.google.firebase.messaging.RemoteMessage
import com.torrora.android.sdk.firebase.HWFirebaseCallback

/** Used when the game registered no HWFirebaseCallback: only logs. */
class DefaultFirebaseCallback : HWFirebaseCallback {
    override fun onGetToken(isSuccess: Boolean, tokenOrMsg: String?) {
        Log.d("QGDefaultCallback", "token $isSuccess")
    }

    override fun onNewToken(token: String?) {
        Log.d("QGDefaultCallback", "new token")
    }

    override fun onMessageReceived(message: RemoteMessage?) {
        // The safe call means a null message logs "message null" instead of throwing.
        Log.d("QGDefaultCallback", "message ${message?.messageId}")
    }
}
