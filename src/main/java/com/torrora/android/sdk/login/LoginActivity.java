package com.torrora.android.sdk.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.qg.eventbus.EventBus;
import com.torrora.android.sdk.R;
import com.torrora.android.sdk.base.BaseActivity;
import com.torrora.android.sdk.event.SendEmailCodeEvent;
import com.torrora.android.sdk.login.register.RegisterFragment;
import com.torrora.android.sdk.login.ui.EmailForm;
import com.torrora.android.sdk.manager.CallbackRegistry;
import com.torrora.android.sdk.manager.UserDataManager;
import com.torrora.android.sdk.model.QGUserHolder;
import com.torrora.android.sdk.mvp.account.AccountPresenter;
import com.torrora.android.sdk.util.SettingsStore;
import com.torrora.android.sdk.util.ToastHelper;

// Login screen (email + password, guest, register) and the form-less free login.
public class LoginActivity extends BaseActivity implements AccountPresenter.AccountView {
    // BasePresenter holds its view weakly: the free-login view is kept here while its request runs.
    private static AccountPresenter.AccountView freeView;

    private AccountPresenter presenter;
    private EmailForm emailForm;
    private boolean done;

    public static void launch(Activity a) {
        a.startActivity(new Intent(a, LoginActivity.class));
    }

    public static void freeLogin(final Activity a) {
        if (!UserDataManager.INSTANCE.isEnabled()) return;
        freeView = new AccountPresenter.AccountView() {
            public void showCodeSent(String email, int type) {}
            public void onSendCodeFailed(String email, int type, String msg) {}
            public void onRequestSuccess() { freeView = null; }
            public void onLoginSuccess() { freeView = null; }
            public void onError(String msg) {
                freeView = null;
                ToastHelper.INSTANCE.showToast(a, msg);
            }
            public void onTokenLoginFailed(String msg) {
                freeView = null;
                CallbackRegistry.INSTANCE.getSdkCallback().onLoginFinished(null, new QGUserHolder(QGUserHolder.LOGIN_FAILED));
                launch(a);
            }
        };
        AccountPresenter p = new AccountPresenter(freeView);
        String token = SettingsStore.getToken(a);
        if (TextUtils.isEmpty(token)) p.guestLogin(); else p.tokenLogin(token);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qg_activity_login);
        presenter = new AccountPresenter(this);
        final EditText pwd = findViewById(R.id.et_password);
        findViewById(R.id.tv_submit).setOnClickListener(v -> {
            String email = emailForm.getEmail();
            if (TextUtils.isEmpty(email)) return;
            String p = pwd.getText().toString();
            if (p.isEmpty()) ToastHelper.INSTANCE.showToast(this, getString(R.string.hw_error_password_empty));
            else presenter.passwordLogin(email, p);
        });
        findViewById(R.id.tv_guest).setOnClickListener(v -> presenter.guestLogin());
        findViewById(R.id.tv_register).setOnClickListener(v -> {
            RegisterFragment f = RegisterFragment.Factory.newInstance();
            f.setRegisterPresenter(presenter);
            getSupportFragmentManager().beginTransaction().add(R.id.qg_main_content, f).addToBackStack(null).commit();
        });
        findViewById(R.id.ib_exit).setOnClickListener(v -> cancel());
        // After the listeners: EmailForm keeps tv_submit unclickable until an email is typed.
        emailForm = new EmailForm(this, findViewById(R.id.qg_main_content));
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) super.onBackPressed();
        else cancel();
    }

    private void cancel() {
        if (!done) {
            done = true;
            CallbackRegistry.INSTANCE.getSdkCallback().onLoginFinished(null, new QGUserHolder(QGUserHolder.LOGIN_CANCEL));
        }
        finish();
    }

    private void succeed() {
        done = true;
        finish();
    }

    @Override public void onRequestSuccess() { succeed(); }

    @Override public void onLoginSuccess() { succeed(); }

    @Override public void onError(String msg) { ToastHelper.INSTANCE.showToast(this, msg); }

    @Override public void onTokenLoginFailed(String msg) { ToastHelper.INSTANCE.showToast(this, msg); }

    @Override
    public void showCodeSent(String email, int type) {
        EventBus.getDefault().post(new SendEmailCodeEvent("send_code.success"));
    }

    @Override
    public void onSendCodeFailed(String email, int type, String msg) {
        ToastHelper.INSTANCE.showToast(this, msg);
        EventBus.getDefault().post(new SendEmailCodeEvent("send_code.failed"));
    }
}
