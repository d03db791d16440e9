/*
 * Exercises the login screen end to end. Tests open LoginActivity through SDKControler.LoginIn,
 * type into its views by resource id, click, and then read what the game was sent through
 * UnityPlayer.sent. Registration runs in a fragment placed in qg_main_content. login() chains that
 * registration, its loginSuccess, a reopened form and a password submit, and keeps the registered
 * uid in regUid. Mails appear in server.outbox, and their last six characters are the verification
 * code.
 */
package com.torrora.android.sdk.login;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranoro.plugins.GameTest;
import com.dranoro.plugins.SDKControler;
import com.torrora.android.sdk.R;
import com.torrora.android.sdk.util.SettingsStore;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;

public class LoginScreenTest extends GameTest {
    /**
     * Uid from the registration inside login(); the later password login must match it.
     */
    private String regUid;

    private LoginActivity open() {
        start();
        return form();
    }

    private static LoginActivity form() {
        SDKControler.GetInstance().LoginIn();
        return next(LoginActivity.class);
    }

    private static void type(View v, int id, String s) {
        ((TextView) v.findViewById(id)).setText(s);
    }

    private static void click(View v, int id) {
        v.findViewById(id).performClick();
    }

    /**
     * loginSuccess carries uid::token, so the uid is the part before the first separator.
     */
    private static String uid() {
        return last("loginSuccess").split("::")[0];
    }

    // Logs in through the form after registering a@b.com through the register screen.
    private LoginActivity login(String pwd) {
        // The agreement box must be ticked before tv_register creates the account.
        View r = register(open(), "secret1");
        r.findViewById(R.id.cb_agree).performClick();
        click(r, R.id.tv_register);
        await(() -> last("loginSuccess") != null);
        regUid = uid();
        // Cleared so the registration's loginSuccess cannot satisfy waits on the password login
        // that follows.
        UnityPlayer.sent.clear();
        LoginActivity a = form();
        View v = a.getWindow().getDecorView();
        type(v, R.id.et_email, "a@b.com");
        type(v, R.id.et_password, pwd);
        click(v, R.id.tv_submit);
        return a;
    }

    private static View register(LoginActivity a, String pwd) {
        click(a.getWindow().getDecorView(), R.id.tv_register);
        // The register fragment only shows up after the click is handled, so the lookup waits
        // before calling requireView.
        await(() -> a.getSupportFragmentManager().findFragmentById(R.id.qg_main_content) != null);
        View r = a.getSupportFragmentManager().findFragmentById(R.id.qg_main_content).requireView();
        type(r, R.id.et_email, "a@b.com");
        type(r, R.id.et_password, pwd);
        return r;
    }

    @Test
    public void passwordLoginSendsUidAndToken() {
        LoginActivity a = login("secret1");
        await(() -> last("loginSuccess") != null);
        // The token part is exactly 32 lowercase hex characters.
        assertTrue(last("loginSuccess").matches(regUid + "::[0-9a-f]{32}"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void wrongPasswordToastsServerMessage() {
        LoginActivity a = login("wrong12");
        await(() -> "wrong password".equals(getTextOfLatestToast()));
        settle();
        assertNull(last("loginSuccess"));
        assertFalse(a.isFinishing());
    }

    /**
     * Taps a provider button, waits for its loginSuccess, requires the screen to close and returns
     * the uid.
     */
    private static String tap(LoginActivity a, int id) {
        UnityPlayer.sent.clear();
        click(a.getWindow().getDecorView(), id);
        await(() -> last("loginSuccess") != null);
        assertTrue(a.isFinishing());
        return uid();
    }

    // The sign-in stand-in answers the same account for the same provider and device.
    @Test
    public void googleAndFacebookButtonsLogIn() {
        String g = tap(open(), R.id.tv_google);
        // Facebook gives an account different from Google's, while a second Google login gives the
        // first one back.
        assertNotEquals(g, tap(form(), R.id.tv_facebook));
        assertEquals(g, tap(form(), R.id.tv_google));
    }

    // A reset is no login: the form shows again and the game hears nothing until the new password logs in.
    @Test
    public void resetPasswordWithMailedCode() {
        login("secret1");
        await(() -> last("loginSuccess") != null);
        UnityPlayer.sent.clear();
        LoginActivity a = form();
        View v = a.getWindow().getDecorView();
        click(v, R.id.tv_forgot);
        ViewGroup c = a.findViewById(R.id.qg_main_content);
        // The reset view is the newest child of qg_main_content, on top of the form.
        View r = c.getChildAt(c.getChildCount() - 1);
        type(r, R.id.et_email, "a@b.com");
        click(r, R.id.tv_send_code);
        await(() -> !server.outbox.isEmpty());
        // A made-up code must be rejected before the mailed one is accepted.
        type(r, R.id.et_code, "000000");
        type(r, R.id.et_password, "secret2");
        click(r, R.id.tv_register);
        await(() -> "wrong or missing verification code".equals(getTextOfLatestToast()));
        String mail = server.outbox.get(0);
        // The mailed line ends with the six-digit code.
        type(r, R.id.et_code, mail.substring(mail.length() - 6));
        click(r, R.id.tv_register);
        await(() -> a.getString(R.string.qg_reset_done).equals(getTextOfLatestToast()));
        // After the reset its view is removed, the screen stays open and nothing has been sent to
        // the game.
        assertNull(r.getParent());
        assertFalse(a.isFinishing());
        assertTrue(UnityPlayer.sent.isEmpty());
        type(v, R.id.et_email, "a@b.com");
        type(v, R.id.et_password, "secret1");
        click(v, R.id.tv_submit);
        // The old password is refused after the reset.
        await(() -> "wrong password".equals(getTextOfLatestToast()));
        type(v, R.id.et_password, "secret2");
        click(v, R.id.tv_submit);
        await(() -> last("loginSuccess") != null);
    }

    @Test
    public void closeSendsLoginCancel() {
        LoginActivity a = open();
        click(a.getWindow().getDecorView(), R.id.ib_exit);
        // loginCancel is sent with an empty body and the screen closes.
        assertEquals("", last("loginCancel"));
        assertTrue(a.isFinishing());
    }

    // No form on a new install; a new device id makes a guest login a new user: the same uid proves the kept token was used.
    @Test
    public void freeLoginAsGuestThenWithKeptToken() {
        startLoggedIn();
        assertNull(shadowOf(main.getApplication()).getNextStartedActivity());
        String u = uid();
        SettingsStore.setDeviceId(main, "other");
        // _instance is cleared so GetInstance builds a new controller for the second start.
        SDKControler._instance = null;
        UnityPlayer.sent.clear();
        startLoggedIn();
        assertEquals(u, uid());
    }

    @Test
    public void failedGuestFreeLoginSendsLoginFail() {
        start();
        // With the server stopped, freeLogin must end in loginFail and never in loginSuccess.
        server.stop();
        SDKControler.GetInstance().freeLogin();
        await(() -> last("loginFail") != null);
        assertNull(last("loginSuccess"));
    }

    @Test
    public void rejectedTokenSendsLoginFailAndShowsForm() {
        startLoggedIn();
        // The server is restarted after the first login, so the kept token is refused: freeLogin
        // reports loginFail and the login form opens.
        startServer("1.0.0", false, false, false);
        SDKControler._instance = null;
        UnityPlayer.sent.clear();
        start();
        SDKControler.GetInstance().freeLogin();
        await(() -> last("loginFail") != null);
        next(LoginActivity.class);
        assertNull(last("loginSuccess"));
    }

    // The send-code answer reaches RegisterFragment through the event bus and starts the countdown.
    @Test
    public void registerWithMailedCode() {
        startServer("1.0.0", true, false, false);
        LoginActivity a = open();
        View r = register(a, "secret1");
        TextView send = r.findViewById(R.id.tv_send_code);
        send.performClick();
        // While the countdown runs the button is disabled and its label starts at 60s.
        await(() -> !send.isEnabled());
        assertEquals("60s", send.getText().toString());
        String mail = server.outbox.get(0);
        type(r, R.id.et_code, mail.substring(mail.length() - 6));
        r.findViewById(R.id.cb_agree).performClick();
        click(r, R.id.tv_register);
        await(() -> last("loginSuccess") != null);
        assertTrue(a.isFinishing());
    }

    @Test
    public void failedSendCodeStopsCountdown() {
        startServer("1.0.0", true, false, false);
        View r = register(open(), "secret1");
        TextView send = r.findViewById(R.id.tv_send_code);
        send.performClick();
        await(() -> !send.isEnabled());
        // A second send with the server down ends the countdown and restores the "Send code"
        // label.
        server.stop();
        send.performClick();
        await(send::isEnabled);
        assertEquals("Send code", send.getText().toString());
    }

    // Unticked: a toast and no request; ticking then registers, so no account was made before.
    @Test
    public void registerWithoutCodeNeedsAgreement() {
        View r = register(open(), "secret1");
        // The code row is hidden here, so registering needs only email, password and agreement.
        assertEquals(View.GONE, r.findViewById(R.id.ll_code).getVisibility());
        click(r, R.id.tv_register);
        // Without agreement the click only shows the agreement toast.
        assertEquals(r.getContext().getString(R.string.sdk_agreement_content3), getTextOfLatestToast());
        settle();
        assertNull(last("loginSuccess"));
        r.findViewById(R.id.cb_agree).performClick();
        click(r, R.id.tv_register);
        await(() -> last("loginSuccess") != null);
    }

    @Test
    public void referralCodeReachesTheNewAccount() {
        startServer("1.0.0", false, true, false);
        View r = register(open(), "secret1");
        type(r, R.id.et_referral_code, "FRIEND7");
        r.findViewById(R.id.cb_agree).performClick();
        click(r, R.id.tv_register);
        await(() -> last("loginSuccess") != null);
        // The server stores the referral code against the new account's uid.
        assertEquals("FRIEND7", server.referralCode(uid()));
    }
}
