/*
 * Fallback payment listener that turns each payment outcome into one debug log line with the SDK
 * and game order ids, under the QGDefaultCallback tag.
 */
package com.torrora.android.sdk.manager

import android.util.Log
import com.torrora.android.sdk.QuickGameManager

/** Used when the game registered no QGPaymentCallback: only logs. */
class DefaultPaymentCallback : QuickGameManager.QGPaymentCallback {
    override fun onPaySuccess(sdkOrderId: String?, cpOrderId: String?, email: String?, msg: String?) {
        // The email and msg arguments of a success are not logged.
        Log.d("QGDefaultCallback", "pay success $sdkOrderId $cpOrderId")
    }

    override fun onPayFailed(sdkOrderId: String?, cpOrderId: String?, msg: String?) {
        // Failures and cancels also log msg; null values print as "null".
        Log.d("QGDefaultCallback", "pay failed $sdkOrderId $cpOrderId $msg")
    }

    override fun onPayCancel(sdkOrderId: String?, cpOrderId: String?, msg: String?) {
        Log.d("QGDefaultCallback", "pay cancel $sdkOrderId $cpOrderId $msg")
    }
}
