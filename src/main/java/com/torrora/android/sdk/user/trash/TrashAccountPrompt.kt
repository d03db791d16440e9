/*
 * A fragment screen with two buttons that passes taps to the supplied PromptListener. The yes
 * button calls onConfirm and the other calls onCancel. Any navigation after a tap is left to the
 * listener.
 */
package com.torrora.android.sdk.user.trash

import android.view.View
import android.widget.Button

import com.torrora.android.sdk.R
import com.torrora.android.sdk.base.BaseFragment2

class TrashAccountPrompt(val listener: PromptListener) : BaseFragment2() {

    override fun getLayoutId(): Int {
        return R.layout.qg_fragment_trash_account
    }

    override fun initView(view: View) {
        // Both lookups use safe calls, so a layout without either button leaves that action
        // unwired instead of crashing.
        val btnYes = view.findViewById<Button>(R.id.hw_btn_destroy_account_yes)
        btnYes?.setOnClickListener {
            listener.onConfirm()
        }

        val btnMo = view.findViewById<Button>(R.id.hw_btn_destroy_account_mo)
        btnMo?.setOnClickListener {
            listener.onCancel()
        }
    }

    override fun initData() {
    }

    /**
     * Returns false for every back press, and nothing in this screen changes on back.
     */
    override fun onBackPressed(): Boolean {
        return false
    }

    interface PromptListener {
        fun onCancel()
        fun onConfirm()
    }
}
