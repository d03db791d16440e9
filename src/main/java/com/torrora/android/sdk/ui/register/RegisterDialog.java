/*
 * Wraps the email, code and password inputs and the two buttons found in one view, leaving their
 * click handling to the caller. A countdown on the main looper disables the send-code button and
 * shows the seconds left, one step per second. When the count reaches zero it restores the button
 * and its label.
 */
package com.torrora.android.sdk.ui.register;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.torrora.android.sdk.R;
import com.torrora.android.sdk.login.ui.EmailForm;
import com.torrora.android.sdk.login.ui.LoginFormView;

// Register form helper over hw_fragment_register: email, code, password and the send-code countdown.
public class RegisterDialog {
    private final EmailForm emailForm;
    private final LoginFormView loginForm;
    private final TextView sendCode;
    private final View register;
    /**
     * Ticks after the first are posted to this main-looper handler, one second apart.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int left;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // A count at zero or below ends the countdown, which also covers startCountdown(0).
            if (left <= 0) {
                stopCountdown();
                return;
            }
            // The value is shown first and then decremented: startCountdown(3) shows 3s, 2s, 1s,
            // and the next tick, at 0, restores the button.
            sendCode.setText(left-- + "s");
            handler.postDelayed(this, 1000);
        }
    };

    public RegisterDialog(Activity activity, View view) {
        emailForm = new EmailForm(activity, view);
        loginForm = new LoginFormView(activity, view);
        sendCode = view.findViewById(R.id.tv_send_code);
        register = view.findViewById(R.id.tv_register);
    }

    public void setOnSendCodeClickListener(View.OnClickListener l) {
        sendCode.setOnClickListener(l);
    }

    public void setOnRegisterClickListener(View.OnClickListener l) {
        register.setOnClickListener(l);
    }

    public String getEmail() {
        return emailForm.getEmail();
    }

    public String getPassword() {
        return loginForm.getPassword();
    }

    public String getVerifyCode() {
        return loginForm.getCode();
    }

    public void startCountdown(int seconds) {
        // Pending ticks are removed first, so a restart never runs two tick chains at once.
        handler.removeCallbacks(tick);
        left = seconds;
        sendCode.setEnabled(false);
        // The first tick runs at once on the caller's thread, so the label changes without a
        // one-second delay.
        tick.run();
    }

    public void stopCountdown() {
        // Removing pending ticks lets an early stop halt the countdown; the label then overwrites
        // any seconds still shown.
        handler.removeCallbacks(tick);
        sendCode.setEnabled(true);
        sendCode.setText(R.string.qg_send_code);
    }

    public void refreshUi() {
        emailForm.clearEmail();
        loginForm.clearInputs();
    }
}
