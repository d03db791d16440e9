/*
 * Fallback SDK listener that logs init, login, logout and Google Play subscription events at debug
 * level under QGDefaultCallback without acting on them.
 */
package com.torrora.android.sdk.manager

import android.util.Log
import com.torrora.android.sdk.QuickGameManager
import com.torrora.android.sdk.bean.QGUserData
import com.torrora.android.sdk.model.QGUserHolder

/** Used when the game registered no SDKCallback: only logs. */
class DefaultSdkCallback : QuickGameManager.SDKCallback {
    override fun onInitFinished(isSuccess: Boolean, msg: String?) {
        Log.d("QGDefaultCallback", "init $isSuccess $msg")
    }

    override fun onLoginFinished(data: QGUserData?, holder: QGUserHolder?) {
        // Only the holder's state code is logged, never the user data; a null holder logs "login
        // null".
        Log.d("QGDefaultCallback", "login ${holder?.stateCode}")
    }

    override fun onLogout() {
        Log.d("QGDefaultCallback", "logout")
    }

    override fun onGooglePlaySub(sku: String?, sdkOrderId: String?, isSub: Boolean, isAck: Boolean) {
        // The isSub and isAck flags are not logged.
        Log.d("QGDefaultCallback", "sub $sku $sdkOrderId")
    }
}
