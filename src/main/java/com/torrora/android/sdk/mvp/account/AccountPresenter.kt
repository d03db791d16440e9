/*
 * Runs account operations (password, guest, token and third-party login, email registration, code
 * sending and password reset) by forwarding each to LoginApi and turning its ResultCallback into
 * an AccountView call. Most login and registration flows record a start event before the request
 * and one success or failure event in the callback through LoginStats. The view is looked up again
 * when each callback fires, and a null view means the result is dropped by the safe call.
 */
package com.torrora.android.sdk.mvp.account

import com.torrora.android.sdk.callback.ApiError
import com.torrora.android.sdk.callback.ResultCallback
import com.torrora.android.sdk.stats.LoginStats
import com.torrora.android.sdk.login.LoginApi
import com.torrora.android.sdk.mvp.BasePresenter
import org.json.JSONObject

class AccountPresenter(view: AccountView) : BasePresenter<AccountPresenter.AccountView>(view) {

    /**
     * Most successes go to onRequestSuccess and most failures to onError; token login and code
     * sending report on their own callbacks, which carry their extra context.
     */
    interface AccountView {
        fun showCodeSent(email: String, type: Int)
        fun onLoginSuccess()
        fun onTokenLoginFailed(errorMsg: String)
        fun onSendCodeFailed(email: String, type: Int, errorMsg: String)
        fun onError(errorMsg: String)
        fun onRequestSuccess()
    }

    /**
     * Read again on every access instead of cached, so a late callback reaches whatever view is
     * current then, or nothing when it is null.
     */
    private val view: AccountView?
        get() = currentView()

    /**
     * Records the start before the request and exactly one of success or failure afterwards; the
     * API's error message goes to both the stats and the view.
     */
    fun passwordLogin(account: String, password: String) {
        LoginStats.passwordLoginStart()
        LoginApi.INSTANCE.passwordLogin(account, password, object : ResultCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                LoginStats.passwordLoginSuccess()
                view?.onRequestSuccess()
            }

            override fun onFailed(error: ApiError) {
                LoginStats.passwordLoginFailed(error.getMessage())
                view?.onError(error.getMessage())
            }
        })
    }

    fun guestLogin() {
        LoginStats.guestLoginStart()
        LoginApi.INSTANCE.guestLogin(object : ResultCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                LoginStats.guestLoginSuccess()
                view?.onRequestSuccess()
            }

            override fun onFailed(error: ApiError) {
                LoginStats.guestLoginFailed(error.getMessage())
                view?.onError(error.getMessage())
            }
        })
    }

    /**
     * Unlike the other logins, success goes to onLoginSuccess and failure to onTokenLoginFailed,
     * so token results reach the view on callbacks of their own.
     */
    fun tokenLogin(authToken: String) {
        LoginStats.tokenLoginStart()
        LoginApi.INSTANCE.tokenLogin(authToken, object : ResultCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                LoginStats.tokenLoginSuccess()
                view?.onLoginSuccess()
            }

            override fun onFailed(error: ApiError) {
                LoginStats.tokenLoginFailed(error.getMessage())
                view?.onTokenLoginFailed(error.getMessage())
            }
        })
    }

    /**
     * Records no LoginStats events, unlike registerByEmail, and reports only through the general
     * success and error callbacks.
     */
    fun registerWithCode(email: String, code: String, password: String) {
        LoginApi.INSTANCE.registerWithCode(email, code, password, object : ResultCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                view?.onRequestSuccess()
            }

            override fun onFailed(error: ApiError) {
                view?.onError(error.getMessage())
            }
        })
    }

    /**
     * Both outcomes pass the email and type back, so the view can match a result to its request
     * without keeping its own state.
     */
    fun sendVerifyCode(email: String, type: Int) {
        LoginApi.INSTANCE.sendVerifyCode(email, type, object : ResultCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                view?.showCodeSent(email, type)
            }

            override fun onFailed(error: ApiError) {
                view?.onSendCodeFailed(email, type, error.getMessage())
            }
        })
    }

    /**
     * code may be null when no verification step applies and is passed to LoginApi unchanged.
     */
    fun registerByEmail(email: String, password: String, code: String?, referralCode: String?) {
        LoginStats.registerByEmailStart()
        LoginApi.INSTANCE.registerByEmail(email, password, code, referralCode, object : ResultCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                LoginStats.registerByEmailSuccess()
                view?.onRequestSuccess()
            }

            override fun onFailed(error: ApiError) {
                LoginStats.registerByEmailFailed(error.getMessage())
                view?.onError(error.getMessage())
            }
        })
    }

    /**
     * openType goes both to the request and to every stats event; userName may be null and is
     * passed through as given.
     */
    fun thirdPartyLogin(openType: String, userOpenId: String, userName: String?, accessToken: String, appToken: String) {
        LoginStats.thirdPartyLoginStart(openType)
        LoginApi.INSTANCE.thirdPartyLogin(openType, userOpenId, userName, accessToken, appToken, object : ResultCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                LoginStats.thirdPartyLoginSuccess(openType)
                view?.onRequestSuccess()
            }

            override fun onFailed(error: ApiError) {
                LoginStats.thirdPartyLoginFailed(openType, error.getMessage())
                view?.onError(error.getMessage())
            }
        })
    }

    /**
     * Like registerWithCode, records no stats and reports through onRequestSuccess or onError.
     */
    fun resetPassword(email: String, verifyNumber: String, newPassword: String) {
        LoginApi.INSTANCE.resetPassword(email, verifyNumber, newPassword, object : ResultCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                view?.onRequestSuccess()
            }

            override fun onFailed(error: ApiError) {
                view?.onError(error.getMessage())
            }
        })
    }
}
