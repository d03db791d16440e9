/*
 * Builds the email registration screen: it inflates the layout, sets which rows are visible
 * (verification code, agreement checkbox, referral code) from SDK flags and init data, and routes
 * the RegisterDialog helper's button clicks to the injected AccountPresenter. The agreement
 * choice is saved through SettingsStore and restored each time the view is created. Send-code
 * results arrive as SendEmailCodeEvent on the main thread and start or stop the dialog's
 * countdown. Every call to the AccountPresenter is null-safe, so clicks do nothing until
 * setRegisterPresenter has been called.
 */
package com.torrora.android.sdk.login.register

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.torrora.android.sdk.R
import com.torrora.android.sdk.SdkManager
import com.torrora.android.sdk.base.BaseFragment
import com.torrora.android.sdk.event.SendEmailCodeEvent
import com.torrora.android.sdk.manager.SdkFlags
import com.torrora.android.sdk.manager.UserDataManager
import com.torrora.android.sdk.login.LoginApi
import com.torrora.android.sdk.mvp.account.AccountPresenter
import com.torrora.android.sdk.ui.register.RegisterDialog
import com.torrora.android.sdk.util.DensityUtil
import com.torrora.android.sdk.util.SettingsStore
import com.torrora.android.sdk.util.ToastHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RegisterFragment : BaseFragment() {

    /**
     * Inflated root, assigned in onCreateView before initViews and bindListeners, which both read
     * it, so neither may run before that assignment.
     */
    private lateinit var parentView: View
    private var presenter: RegisterDialog? = null
    private var agreeCheckBox: CheckBox? = null
    private var referralCodeInput: EditText? = null
    private var referralCodeLayout: LinearLayout? = null
    /**
     * Starts true so the first onStart refreshes the dialog once; setFirstStart can set it back to
     * true to force another refresh.
     */
    private var firstStart = true

    private var registerPresenter: AccountPresenter? = null
    /**
     * Mirrors the saved agreement flag, so the checkbox listener writes to SettingsStore only when
     * the value actually changes.
     */
    private var agreed: Boolean = false

    private fun initViews() {
        agreeCheckBox = parentView.findViewById(R.id.cb_agree)
        referralCodeInput = parentView.findViewById(R.id.et_referral_code)
        referralCodeLayout = parentView.findViewById(R.id.ll_referral_code)
        val agreementTextView = parentView.findViewById<TextView>(R.id.tv_user_agreement)
        val llCode = parentView.findViewById<LinearLayout>(R.id.ll_code)
        // The code row appears when either regMailVerify from init data or the local
        // emailCodeEnabled flag is on; the register click tests the same pair, so a code is
        // required exactly when its row is visible.
        if (regMailVerifyEnabled() || SdkFlags.getInstance().emailCodeEnabled) {
            llCode?.visibility = View.VISIBLE
        } else {
            llCode?.visibility = View.GONE
        }
        agreed = SettingsStore.isAgreed(requireContext())
        agreeCheckBox?.isChecked = agreed
        // When the host config shows its own terms, the checkbox is hidden and forced checked so
        // the agreement test in the register click passes; bindListeners attaches the change
        // listener afterwards, so this forced value is not written to SettingsStore.
        if (SdkManager.getConfig().uiConfig.showServicesAndPrivacyPolicy() ||
            SdkManager.getConfig().uiConfig.showLoginServicesAndPrivacyPolicy()
        ) {
            agreeCheckBox?.visibility = View.GONE
            agreementTextView?.visibility = View.GONE
            agreeCheckBox?.isChecked = true
        } else {
            DensityUtil.setAgreementLink(requireActivity(), agreementTextView)
        }
        presenter = RegisterDialog(requireActivity(), parentView).apply {
            setOnSendCodeClickListener { _ ->
                val email = getEmail()
                if (!email.isNullOrBlank()) {
                    // The type value 1 is passed as given; a blank email is ignored without any
                    // message.
                    getRegisterPresenter()?.sendVerifyCode(email, 1)
                }
            }
            setOnRegisterClickListener { _ ->
                if (agreeCheckBox?.isChecked != true) {
                    ToastHelper.showToast(
                        this@RegisterFragment.activity,
                        this@RegisterFragment.getString(R.string.sdk_agreement_content3)
                    )
                    return@setOnRegisterClickListener
                }
                val email = getEmail()
                if (email.isNullOrEmpty()) return@setOnRegisterClickListener
                val pwd = getPassword()
                if (pwd.isNullOrEmpty()) return@setOnRegisterClickListener

                // A verification code is only required when the email code step is enabled
                var code: String? = null
                if (SdkFlags.getInstance().emailCodeEnabled || regMailVerifyEnabled()) {
                    code = getVerifyCode()
                    if (code.isNullOrEmpty()) return@setOnRegisterClickListener
                }
                // A referral code is sent only when regInvite is open, the same condition that
                // shows the referral row below; otherwise an empty string is passed.
                val referralCode = if (UserDataManager.getInitData()?.productConfig?.regInvite?.isOpen() == true) referralCodeInput?.text.toString() else ""
                getRegisterPresenter()?.registerByEmail(email, pwd, code, referralCode)
            }
        }

        val regInvite = UserDataManager.getInitData()?.productConfig?.regInvite
        if (regInvite != null && regInvite.isOpen()) {
            referralCodeLayout?.visibility = View.VISIBLE
        } else {
            referralCodeLayout?.visibility = View.GONE
        }
    }

    private fun regMailVerifyEnabled(): Boolean {
        val init = UserDataManager.getInitData()
        return init?.productConfig?.regMailVerify == true
    }

    private fun bindListeners() {
        parentView.findViewById<View>(R.id.ib_exit)?.setOnClickListener {
            requireActivity().onBackPressed()
        }
        agreeCheckBox?.setOnCheckedChangeListener { _, isChecked ->
            if (agreed != isChecked) {
                agreed = isChecked
                SettingsStore.setAgreed(requireContext(), agreed)
            }
        }
    }

    fun getRegisterPresenter(): AccountPresenter? {
        return registerPresenter
    }

    fun setRegisterPresenter(v: AccountPresenter?) {
        this.registerPresenter = v
    }

    fun setFirstStart(firstStart: Boolean) {
        this.firstStart = firstStart
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        parentView = inflater.inflate(R.layout.hw_fragment_register, container, false)
        LoginApi.INSTANCE.initPage()
        initViews()
        bindListeners()
        return parentView
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSendEmailCodeResult(event: SendEmailCodeEvent) {
        Log.d("QGRegisterFragment", "onSendEmailCodeResult: ${event.status}")
        // Only these two statuses act on the dialog: success starts its countdown with 60, failure
        // stops it; any other status is just logged.
        when (event.status) {
            "send_code.success" -> presenter?.startCountdown(60)
            "send_code.failed" -> presenter?.stopCountdown()
        }
    }

    override fun onStart() {
        super.onStart()
        // The firstStart guard stops later onStart calls, such as returning from another screen,
        // from refreshing the UI again.
        if (firstStart) {
            presenter?.refreshUi()
            firstStart = false
        }
    }

    companion object Factory {
        fun newInstance(): RegisterFragment {
            return RegisterFragment()
        }
    }
}
