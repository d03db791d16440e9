/*
 * Drives every login path through one AccountPresenter whose view is this activity. The
 * presenter's replies come back through the AccountView methods at the bottom, which finish the
 * screen, show a toast or update the reset form. The done flag lets the SDK callback hear a cancel
 * only when no success finished the screen first. The reset form is a view laid over the login
 * content; showReset sets resetView and resetDialog and closeReset clears them. Free login shows
 * no screen and opens it only when the saved token is refused.
 */
package com.torrora.android.sdk.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.qg.signin.ProviderSignIn;
import com.torrora.android.sdk.QuickGameManager;
import com.torrora.android.sdk.R;
import com.torrora.android.sdk.base.BaseActivity;
import com.torrora.android.sdk.event.SendEmailCodeEvent;
import com.torrora.android.sdk.login.register.RegisterFragment;
import com.torrora.android.sdk.login.ui.EmailForm;
import com.torrora.android.sdk.manager.CallbackRegistry;
import com.torrora.android.sdk.manager.UserDataManager;
import com.torrora.android.sdk.model.QGUserHolder;
import com.torrora.android.sdk.mvp.account.AccountPresenter;
import com.torrora.android.sdk.ui.register.RegisterDialog;
import com.torrora.android.sdk.util.SettingsStore;
import com.torrora.android.sdk.util.ToastHelper;

import org.greenrobot.eventbus.EventBus;

// Login screen (email + password, guest, third-party, register, password reset) and the form-less free login.
public class LoginActivity extends BaseActivity implements AccountPresenter.AccountView {
    // The code type of a password reset; registration sends 1.
    private static final int CODE_TYPE_RESET = 2;
    // BasePresenter holds its view weakly: the free-login view is kept here while its request runs.
    private static AccountPresenter.AccountView freeView;

    private AccountPresenter presenter;
    private EmailForm emailForm;
    private boolean done;
    // The reset form laid over the login form while it is open, and its helper.
    private View resetView;
    private RegisterDialog resetDialog;

    /**
     * The outcome reaches the game through the SDK callback, not through an activity result.
     */
    public static void launch(Activity a) {
        a.startActivity(new Intent(a, LoginActivity.class));
    }

    /**
     * Signs in without a form: with no saved token it logs in as guest, otherwise with the saved
     * token. It returns at once when UserDataManager.isEnabled is false.
     */
    public static void freeLogin(final Activity a) {
        if (!UserDataManager.INSTANCE.isEnabled()) {
            return;
        }
        // Every ending clears freeView so the anonymous view can be collected. The code callbacks
        // stay empty because this path only calls guestLogin or tokenLogin.
        freeView = new AccountPresenter.AccountView() {
            public void showCodeSent(String email, int type) {
            }

            public void onSendCodeFailed(String email, int type, String msg) {
            }

            public void onRequestSuccess() {
                freeView = null;
            }

            public void onLoginSuccess() {
                freeView = null;
            }

            // Toasts the message and reports a failed login to the game, leaving no screen open.
            public void onError(String msg) {
                freeView = null;
                ToastHelper.INSTANCE.showToast(a, msg);
                CallbackRegistry.INSTANCE.getSdkCallback().onLoginFinished(null, new QGUserHolder(QGUserHolder.LOGIN_FAILED));
            }

            // A refused saved token reports LOGIN_FAILED first and then opens the full login
            // screen, so the game hears a failure even though the user can still sign in there.
            public void onTokenLoginFailed(String msg) {
                freeView = null;
                CallbackRegistry.INSTANCE.getSdkCallback().onLoginFinished(null, new QGUserHolder(QGUserHolder.LOGIN_FAILED));
                launch(a);
            }
        };
        AccountPresenter p = new AccountPresenter(freeView);
        String token = SettingsStore.getToken(a);
        // A null or empty saved token both count as none, so the user logs in as guest.
        if (TextUtils.isEmpty(token)) {
            p.guestLogin();
        } else {
            p.tokenLogin(token);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qg_activity_login);
        // Created before the listeners, because they all call into it.
        presenter = new AccountPresenter(this);
        final EditText pwd = findViewById(R.id.et_password);
        // An empty email returns with no message, while an empty password gets a toast. The
        // password is sent untrimmed, so spaces count.
        findViewById(R.id.tv_submit).setOnClickListener(v -> {
            String email = emailForm.getEmail();
            if (TextUtils.isEmpty(email)) {
                return;
            }
            String p = pwd.getText().toString();
            if (p.isEmpty()) {
                ToastHelper.INSTANCE.showToast(this, getString(R.string.hw_error_password_empty));
            } else {
                presenter.passwordLogin(email, p);
            }
        });
        findViewById(R.id.tv_guest).setOnClickListener(v -> presenter.guestLogin());
        // The fragment shares this activity's presenter, so its replies arrive in the AccountView
        // methods here. addToBackStack lets back remove it before a cancel is reached.
        findViewById(R.id.tv_register).setOnClickListener(v -> {
            RegisterFragment f = RegisterFragment.Factory.newInstance();
            f.setRegisterPresenter(presenter);
            getSupportFragmentManager().beginTransaction().add(R.id.qg_main_content, f).addToBackStack(null).commit();
        });
        findViewById(R.id.tv_google).setOnClickListener(v -> thirdPartyLogin("google"));
        findViewById(R.id.tv_facebook).setOnClickListener(v -> thirdPartyLogin("facebook"));
        findViewById(R.id.tv_forgot).setOnClickListener(v -> showReset());
        // The exit button ends the screen as a cancel unless a login already finished it.
        findViewById(R.id.ib_exit).setOnClickListener(v -> cancel());
        // After the listeners: EmailForm keeps tv_submit unclickable until an email is typed.
        emailForm = new EmailForm(this, findViewById(R.id.qg_main_content));
    }

    // The same provider on the same device signs in as the same account.
    private void thirdPartyLogin(String openType) {
        // The provider sign-in returns its account directly, on the UI thread, keyed by the device
        // id. The app token argument is sent empty.
        ProviderSignIn.Account acc = ProviderSignIn.signIn(openType, QuickGameManager.getInstance().getDeviceId(this));
        presenter.thirdPartyLogin(openType, acc.openId, acc.name, acc.accessToken, "");
    }

    // The register layout without its agreement and referral rows: email, code, new password.
    private void showReset() {
        ViewGroup content = findViewById(R.id.qg_main_content);
        // Inflated with the content as parent but not attached, so it gets the content's layout
        // params and is added only at the end.
        resetView = getLayoutInflater().inflate(R.layout.hw_fragment_register, content, false);
        resetView.findViewById(R.id.ll_agree).setVisibility(View.GONE);
        resetView.findViewById(R.id.ll_referral_code).setVisibility(View.GONE);
        ((TextView) resetView.findViewById(R.id.tv_title)).setText(R.string.qg_reset_title);
        ((TextView) resetView.findViewById(R.id.tv_register)).setText(R.string.qg_reset_title);
        ((TextView) resetView.findViewById(R.id.et_password)).setHint(R.string.qg_hint_new_password);
        resetView.findViewById(R.id.ib_exit).setOnClickListener(v -> closeReset());
        resetDialog = new RegisterDialog(this, resetView);
        // Only a non-empty email sends a reset code (type 2). The countdown starts when
        // showCodeSent answers, not on the click.
        resetDialog.setOnSendCodeClickListener(v -> {
            String email = resetDialog.getEmail();
            if (!TextUtils.isEmpty(email)) {
                presenter.sendVerifyCode(email, CODE_TYPE_RESET);
            }
        });
        // Checks email, then code, then password, and sends nothing if any of them is empty.
        resetDialog.setOnRegisterClickListener(v -> {
            String email = resetDialog.getEmail();
            if (TextUtils.isEmpty(email)) {
                return;
            }
            String code = resetDialog.getVerifyCode();
            if (TextUtils.isEmpty(code)) {
                return;
            }
            String p = resetDialog.getPassword();
            if (!TextUtils.isEmpty(p)) {
                presenter.resetPassword(email, code, p);
            }
        });
        content.addView(resetView);
    }

    private void closeReset() {
        // The countdown is stopped while resetDialog is still set. After the fields are nulled,
        // showCodeSent and onSendCodeFailed ignore reset replies.
        resetDialog.stopCountdown();
        ((ViewGroup) findViewById(R.id.qg_main_content)).removeView(resetView);
        resetView = null;
        resetDialog = null;
    }

    @Override
    public void onBackPressed() {
        // Back closes the reset form first, then pops a registration fragment, and cancels the
        // login only on the bare login form.
        if (resetView != null) {
            closeReset();
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else {
            cancel();
        }
    }

    private void cancel() {
        // done stops a cancel from being reported after a success, and stops a second report when
        // exit and back both fire.
        if (!done) {
            done = true;
            CallbackRegistry.INSTANCE.getSdkCallback().onLoginFinished(null, new QGUserHolder(QGUserHolder.LOGIN_CANCEL));
        }
        finish();
    }

    private void succeed() {
        // The success itself is reported to the game by LoginApi when the login answer arrives;
        // done only blocks a later cancel report.
        done = true;
        finish();
    }

    // While the reset form is open, the only request it can send that succeeds here is the reset: not a login.
    @Override
    public void onRequestSuccess() {
        if (resetView != null) {
            closeReset();
            ToastHelper.INSTANCE.showToast(this, getString(R.string.qg_reset_done));
        } else {
            succeed();
        }
    }

    @Override
    public void onLoginSuccess() {
        // Ends the screen the same way a non-reset onRequestSuccess does.
        succeed();
    }

    @Override
    public void onError(String msg) {
        // Errors only show a toast; the screen stays open and nothing is reported to the game.
        ToastHelper.INSTANCE.showToast(this, msg);
    }

    @Override
    public void onTokenLoginFailed(String msg) {
        // Inside the screen a refused token is only shown. The fallback that opens the screen
        // belongs to free login.
        ToastHelper.INSTANCE.showToast(this, msg);
    }

    @Override
    public void showCodeSent(String email, int type) {
        // Type 1 reaches the registration fragment over EventBus. A reset code starts the form's
        // countdown at 60, but only while the reset form is still open.
        if (type != CODE_TYPE_RESET) {
            EventBus.getDefault().post(new SendEmailCodeEvent("send_code.success"));
        } else if (resetDialog != null) {
            resetDialog.startCountdown(60);
        }
    }

    @Override
    public void onSendCodeFailed(String email, int type, String msg) {
        // Always shows a toast. A failed registration code is broadcast as send_code.failed, and a
        // failed reset code stops the reset countdown.
        ToastHelper.INSTANCE.showToast(this, msg);
        if (type != CODE_TYPE_RESET) {
            EventBus.getDefault().post(new SendEmailCodeEvent("send_code.failed"));
        } else if (resetDialog != null) {
            resetDialog.stopCountdown();
        }
    }
}
