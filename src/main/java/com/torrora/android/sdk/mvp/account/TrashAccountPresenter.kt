/*
 * Both requests share one result callback, which answers the view through the weak reference, so a
 * view that has been collected gets no answer.
 */
package com.torrora.android.sdk.mvp.account

import com.torrora.android.sdk.callback.ApiError
import com.torrora.android.sdk.callback.ResultCallback
import com.torrora.android.sdk.login.LoginApi
import com.torrora.android.sdk.mvp.BasePresenter
import org.json.JSONObject

/** Marks the logged-in account for deletion or cancels the mark, answering the view. */
class TrashAccountPresenter(view: TrashAccountView) : BasePresenter<TrashAccountPresenter.TrashAccountView>(view) {
    interface TrashAccountView {
        fun onSuccess()
        fun onFailure(msg: String)
    }

    /**
     * The JSON result body is ignored; only success or failure reaches the view.
     */
    private val cb = object : ResultCallback<JSONObject> {
        override fun onSuccess(result: JSONObject?) { currentView()?.onSuccess() }
        // A null error message becomes an empty string, so onFailure always receives a non-null
        // String.
        override fun onFailed(error: ApiError) { currentView()?.onFailure(error.getMessage() ?: "") }
    }

    fun deleteAccount() { LoginApi.INSTANCE.deleteAccount(cb) }

    fun cancelDeleteAccount() { LoginApi.INSTANCE.cancelDeleteAccount(cb) }
}
