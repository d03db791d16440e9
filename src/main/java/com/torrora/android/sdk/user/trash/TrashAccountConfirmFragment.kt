/*
 * A confirmation screen that keeps its confirm button disabled until the user types a fixed
 * confirmation text. On confirm it asks TrashAccountPresenter to delete the account or cancel a
 * pending deletion, depending on isDestroyAccount. The fragment is itself the presenter's view:
 * the presenter reports back through onSuccess or onFailure, which hide the loading indicator
 * shown on the tap. Every outcome, including the cancel button and a failure, ends in
 * ConfirmCallback.onSuccess, so the caller only learns that the screen is finished.
 */
package com.torrora.android.sdk.user.trash

import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText

import com.torrora.android.sdk.R
import com.torrora.android.sdk.SdkManager
import com.torrora.android.sdk.mvp.PresenterFragment
import com.torrora.android.sdk.mvp.account.TrashAccountPresenter
import com.torrora.android.sdk.util.ToastHelper

class TrashAccountConfirmFragment(
    private val isDestroyAccount: Boolean,
    val listener: ConfirmCallback
) : PresenterFragment<TrashAccountPresenter.TrashAccountView, TrashAccountPresenter>(),
    TrashAccountPresenter.TrashAccountView {

    companion object {
        private const val TAG = "QGTrashAccountConfirm"
    }

    override fun getLayoutId(): Int {
        return R.layout.qg_fragment_trash_account_confirm
    }

    override fun initView(view: View) {
        Log.d(TAG, "initView")

        val btnYes = view.findViewById<Button>(R.id.hw_btn_destroy_account_yes)
        btnYes?.setOnClickListener {
            // Loading is shown before the request is made, so that onSuccess or onFailure can hide
            // it when the result arrives.
            showLoading()
            Log.d(TAG, "请求cUserTrash接口")
            if (isDestroyAccount) {
                presenter.deleteAccount()
            } else {
                presenter.cancelDeleteAccount()
            }
        }

        val btnMo = view.findViewById<Button>(R.id.hw_btn_destroy_account_mo)
        btnMo?.setOnClickListener {
            // Cancelling makes no request and reports through the same callback as a completed
            // request.
            listener.onSuccess()
        }

        val editInput = view.findViewById<EditText>(R.id.et_input)
        editInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // The confirm button is enabled only while the input equals the required confirmation text
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    // The comparison is exact and case-sensitive, so extra spaces or different
                    // letter case keep the button disabled.
                    if (it.toString() == getString(R.string.hw_account_trash_content_confirm_input)) {
                        btnYes?.isEnabled = true
                    } else {
                        btnYes?.isEnabled = false
                    }
                } ?: kotlin.run {
                    btnYes?.isEnabled = false
                }
            }
        })
    }

    override fun createPresenter(): TrashAccountPresenter {
        return TrashAccountPresenter(this)
    }

    override fun onSuccess() {
        hideLoading()
        // The activity can be null if the fragment was detached while the request ran. In that
        // case the toast and logout are skipped, but the callback still fires.
        val activity = activity
        if (activity != null) {
            val id = if (isDestroyAccount) {
                R.string.hw_account_trash_success_content_2
            } else {
                R.string.hw_account_trash_success_content_1
            }
            ToastHelper.showToast(activity, getString(id))
            // Logout runs after both a deletion and a cancelled deletion.
            SdkManager.getInstance().logout(activity)
        }
        listener.onSuccess()
    }

    override fun onFailure(msg: String) {
        Log.d(TAG, "trashAccountFail $msg")
        hideLoading()
        // Failure only logs the message and shows no toast, and the listener receives the same
        // call as on success.
        listener.onSuccess()
    }

    override fun initData() {
    }

    interface ConfirmCallback {
        fun onSuccess()
    }
}
