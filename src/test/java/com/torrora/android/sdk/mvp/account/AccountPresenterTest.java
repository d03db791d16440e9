/*
 * Calls AccountPresenter's login and register methods directly against an open LoginActivity and
 * checks what the game and the user see. ok() judges success: the screen must finish and
 * loginSuccess must end with the token saved in SettingsStore, after which the screen reopens with
 * a fresh presenter. fails() judges failure by waiting for the server's toast text and requiring
 * the screen to stay open. code() reads verification codes from server.outbox.
 */
package com.torrora.android.sdk.mvp.account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dranoro.plugins.GameTest;
import com.dranoro.plugins.SDKControler;
import com.torrora.android.sdk.R;
import com.torrora.android.sdk.login.LoginActivity;
import com.torrora.android.sdk.manager.CallbackRegistry;
import com.torrora.android.sdk.manager.UserDataManager;
import com.torrora.android.sdk.util.SettingsStore;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class AccountPresenterTest extends GameTest {
    private static final String E = "ann@x.com";
    private LoginActivity a;
    private AccountPresenter p;

    private void open() {
        SDKControler.GetInstance().LoginIn();
        a = next(LoginActivity.class);
        // Each reopen binds a new presenter to the new activity.
        p = new AccountPresenter(a);
    }

    private void begin() {
        start();
        open();
    }

    // The login screen closed and the game got loginSuccess uid::token; returns the uid and reopens the screen.
    private String ok() {
        await(a::isFinishing);
        String s = last("loginSuccess");
        assertTrue(s, s.endsWith("::" + SettingsStore.getToken(main)));
        // Cleared before reopening so the next ok() cannot read this loginSuccess.
        UnityPlayer.sent.clear();
        open();
        return s.split("::")[0];
    }

    private void fails(String msg) {
        await(() -> msg.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(last("loginSuccess"));
        assertFalse(a.isFinishing());
    }

    private String code(String email) {
        // The outbox size before the request is the index of the mail this call must add; the code
        // is the line's last space-separated word.
        int n = server.outbox.size();
        p.sendVerifyCode(email, 1);
        await(() -> server.outbox.size() > n);
        String line = server.outbox.get(n);
        assertTrue(line.startsWith("mail to " + email + ": code "));
        return line.substring(line.lastIndexOf(' ') + 1);
    }

    private String register() {
        p.registerByEmail(E, "secret1", null, "");
        return ok();
    }

    @Test
    public void registerByEmailThenPasswordLoginIsTheSameAccount() {
        begin();
        String uid = register();
        p.passwordLogin(E, "secret1");
        assertEquals(uid, ok());
    }

    @Test
    public void wrongPasswordToastsTheServerMessage() {
        begin();
        register();
        p.passwordLogin(E, "secret9");
        fails("wrong password");
    }

    @Test
    public void guestLoginKeepsTheTokenForTokenLogin() {
        begin();
        p.guestLogin();
        String uid = ok();
        // The token saved by the guest login logs back into the same uid.
        p.tokenLogin(SettingsStore.getToken(main));
        assertEquals(uid, ok());
    }

    @Test
    public void unknownTokenToastsTheServerMessage() {
        begin();
        p.tokenLogin("nope");
        fails("token expired or unknown");
    }

    @Test
    public void registerWithMailedCode() {
        begin();
        p.registerWithCode(E, code(E), "secret1");
        ok();
        p.passwordLogin(E, "secret1");
        ok();
    }

    @Test
    public void registerWithWrongCodeToastsAndStaysOpen() {
        begin();
        code(E);
        p.registerWithCode(E, "000000", "secret1");
        fails("wrong or missing verification code");
    }

    // The register screen's send-code button mails a code and the view's event starts/stops its countdown.
    @Test
    public void sendCodeFromRegisterScreen() {
        begin();
        a.findViewById(R.id.tv_register).performClick();
        // The looper is idled so the register fragment is attached before its view is read.
        shadowOf(Looper.getMainLooper()).idle();
        View v = a.getSupportFragmentManager().getFragments().get(0).requireView();
        ((EditText) v.findViewById(R.id.et_email)).setText(E);
        TextView send = v.findViewById(R.id.tv_send_code);
        send.performClick();
        await(() -> !send.isEnabled());
        assertTrue(server.outbox.get(0).startsWith("mail to " + E + ": code "));
        // A failed send for an invalid email reaches the same view and stops its countdown,
        // enabling the button again.
        p.sendVerifyCode("bad", 1);
        await(send::isEnabled);
        assertEquals("invalid email", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thirdPartyLogin() {
        begin();
        p.thirdPartyLogin("google", "g-1", "gina", "at", "app");
        ok();
        // The name passed to the third-party login becomes the user name.
        assertEquals("gina", UserDataManager.INSTANCE.toQGUserData().getUserName());
    }

    @Test
    public void loginStatsReachTheGameWithSessionId() {
        begin();
        List<String> ev = new ArrayList<>();
        String sid = UserDataManager.INSTANCE.getSessionId();
        // The listener records each login event together with the session id it was traced under.
        CallbackRegistry.INSTANCE.setLoginEventTraceListener((e, id) -> ev.add(e + "@" + id));
        p.passwordLogin("no@x.com", "secret1");
        fails("account does not exist");
        assertFalse(sid.isEmpty());
        // A failed password login emits exactly a start event and a failed event carrying the
        // server message, both under the session id read before the call.
        assertEquals(List.of("password_login_start@" + sid, "password_login_failed:account does not exist@" + sid), ev);
    }
}
