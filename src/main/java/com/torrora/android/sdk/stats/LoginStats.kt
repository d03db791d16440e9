/*
 * Each public method names one login step. Failure methods append the message after a colon, and
 * third-party methods append the open type, so the listener receives one flat string per event.
 */
package com.torrora.android.sdk.stats

import com.torrora.android.sdk.manager.CallbackRegistry
import com.torrora.android.sdk.manager.UserDataManager

/** Login-flow events, each passed with the session id to the game's LoginEventTraceListener. */
object LoginStats {
    /**
     * The listener and the session id are fetched again on every event, so a listener registered
     * later or a new session is picked up.
     */
    private fun event(name: String) = CallbackRegistry.getLoginEventTraceListener().onEvent(name, UserDataManager.getSessionId())

    fun passwordLoginStart() = event("password_login_start")
    fun passwordLoginSuccess() = event("password_login_success")
    fun passwordLoginFailed(msg: String) = event("password_login_failed:$msg")
    fun guestLoginStart() = event("guest_login_start")
    fun guestLoginSuccess() = event("guest_login_success")
    fun guestLoginFailed(msg: String) = event("guest_login_failed:$msg")
    fun tokenLoginStart() = event("token_login_start")
    fun tokenLoginSuccess() = event("token_login_success")
    fun tokenLoginFailed(msg: String) = event("token_login_failed:$msg")
    fun registerByEmailStart() = event("register_by_email_start")
    fun registerByEmailSuccess() = event("register_by_email_success")
    fun registerByEmailFailed(msg: String) = event("register_by_email_failed:$msg")
    fun thirdPartyLoginStart(openType: String) = event("third_party_login_start:$openType")
    fun thirdPartyLoginSuccess(openType: String) = event("third_party_login_success:$openType")
    /**
     * Example: thirdPartyLoginFailed("google", "timeout") sends
     * "third_party_login_failed:google:timeout"; colons inside the message are not escaped.
     */
    fun thirdPartyLoginFailed(openType: String, msg: String) = event("third_party_login_failed:$openType:$msg")
    fun pageOpened() = event("login_page_opened")
}
