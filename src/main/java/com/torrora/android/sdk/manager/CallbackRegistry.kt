/*
 * Process-wide holder for the callbacks and listeners the game registers with the SDK, kept in one
 * singleton so any SDK component can reach them. Setters simply overwrite the stored reference, so
 * the last registration wins. Most getters never return null: when nothing is registered they
 * build a fresh fallback object on every call, so callers can invoke the result directly but must
 * not rely on its identity. The third-login and Google pre-register listeners are the exception
 * and come back as null until set.
 */
package com.torrora.android.sdk.manager

import com.torrora.android.sdk.QuickGameManager
import com.torrora.android.sdk.QuickGameManager.CustomerServiceCallback
import com.torrora.android.sdk.QuickGameManager.QGPaymentCallback
import com.torrora.android.sdk.QuickGameManager.QGUserBindCallback
import com.torrora.android.sdk.QuickGameManager.SDKCallback
import com.torrora.android.sdk.firebase.HWFirebaseCallback
import com.torrora.android.sdk.listener.CheckThirdLoginListener
import com.torrora.android.sdk.listener.GooglePreRegisterListener
import com.torrora.android.sdk.listener.LoginEventTraceListener

object CallbackRegistry {
    private var sdkCallback: QuickGameManager.SDKCallback? = null
    private var paymentCallback: QuickGameManager.QGPaymentCallback? = null
    private var userBindCallback: QuickGameManager.QGUserBindCallback? = null
    private var customerServiceCallback: QuickGameManager.CustomerServiceCallback? = null
    private var loginEventTraceListener: LoginEventTraceListener? = null
    private var firebaseCallback: HWFirebaseCallback? = null
    private var googlePreRegisterListener: GooglePreRegisterListener? = null
    /**
     * Holds the listener passed to setThirdLoginListener and returned by getThirdLoginListener; no
     * other member reads or writes it.
     */
    private var thirdLoginListener: CheckThirdLoginListener? = null

    /**
     * The only setter that takes null, which clears the callback so getSdkCallback falls back to a
     * new DefaultSdkCallback.
     */
    fun setSdkCallback(callback: SDKCallback?) {
        sdkCallback = callback
    }

    fun setPaymentCallback(callback: QGPaymentCallback) {
        paymentCallback = callback
    }

    fun setUserBindCallback(callback: QGUserBindCallback) {
        userBindCallback = callback
    }

    fun setCustomerServiceCallback(callback: CustomerServiceCallback) {
        customerServiceCallback = callback
    }

    fun setLoginEventTraceListener(listener: LoginEventTraceListener) {
        loginEventTraceListener = listener
    }

    fun setFirebaseCallback(callback: HWFirebaseCallback) {
        firebaseCallback = callback
    }

    fun getFirebaseCallback(): HWFirebaseCallback {
        return firebaseCallback ?: DefaultFirebaseCallback()
    }

    fun getSdkCallback(): SDKCallback {
        return sdkCallback ?: DefaultSdkCallback()
    }

    fun getPaymentCallback(): QGPaymentCallback {
        return paymentCallback ?: DefaultPaymentCallback()
    }

    fun getUserBindCallback(): QGUserBindCallback {
        return userBindCallback ?: QuickGameManager.QGUserBindCallback()
    }

    fun getCustomerServiceCallback(): CustomerServiceCallback {
        // Falls back to an empty lambda, so customer-service results are dropped when no callback
        // is registered.
        return customerServiceCallback ?: CustomerServiceCallback {}
    }

    fun getLoginEventTraceListener(): LoginEventTraceListener {
        return loginEventTraceListener
            ?: LoginEventTraceListener { event, id -> }
    }

    fun setThirdLoginListener(callback: CheckThirdLoginListener) {
        thirdLoginListener = callback
    }

    fun setGooglePreRegisterListener(callback: GooglePreRegisterListener) {
        googlePreRegisterListener = callback
    }

    /**
     * Returns null when unset, unlike the getters above, so callers must null-check before use.
     */
    fun getThirdLoginListener(): CheckThirdLoginListener? {
        return thirdLoginListener
    }

    fun getGooglePreRegisterListener(): GooglePreRegisterListener? {
        return googlePreRegisterListener
    }
}
