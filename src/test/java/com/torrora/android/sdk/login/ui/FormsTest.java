/*
 * Checks the login form widgets directly under Robolectric, without starting the game. It covers
 * the email field's filtering and error styling, LoginFormView's submit rules and password eye on
 * an inflated register layout, and the limits of AccountValidator.
 */
package com.torrora.android.sdk.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrora.android.sdk.R;
import com.torrora.android.sdk.login.LoginActivity;
import com.torrora.android.sdk.util.AccountValidator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FormsTest {
    /**
     * Returns the resource id the view's background drawable was created from, so the normal and
     * error boxes can be told apart.
     */
    private static int background(View v) {
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    @Test
    public void emailFormRejectsABadAddressWithToastAndErrorBackground() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText email = login.findViewById(R.id.et_email);
        email.setText("a b@c");
        // Spaces are dropped from the input: "a b@c" is kept as "ab@c".
        assertEquals("ab@c", email.getText().toString());
        View submit = login.findViewById(R.id.tv_submit);
        submit.performClick();
        assertEquals(login.getString(R.string.hw_error_email_invalid), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.hw_inputbox_bg_error, background(login.findViewById(R.id.ll_email)));
        // A rejected email makes submit unclickable until the text changes; a valid address turns
        // it back on.
        assertFalse(submit.isClickable());
        email.setText("player@example.com");
        assertTrue(submit.isClickable());
        submit.performClick();
        // A valid email moves the check on to the empty password, and the email box returns to its
        // normal background.
        assertEquals(login.getString(R.string.hw_error_password_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.hw_inputbox_bg_normal, background(login.findViewById(R.id.ll_email)));
    }

    @Test
    public void loginFormEyeTogglesThePasswordAndSubmitFollowsTheWatchers() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        // The register layout supplies the email, code, password and eye views; tv_submit is added
        // by hand under the id the form uses.
        activity.getLayoutInflater().inflate(R.layout.hw_fragment_register, root);
        TextView submit = new TextView(activity);
        submit.setId(R.id.tv_submit);
        root.addView(submit);
        activity.setContentView(root);
        root.findViewById(R.id.et_email).setVisibility(View.GONE);
        ((EditText) root.findViewById(R.id.et_email)).setText("player@example.com");
        LoginFormView form = new LoginFormView(activity, root);
        EditText code = root.findViewById(R.id.et_code), pwd = root.findViewById(R.id.et_password);
        code.setText("12345");
        pwd.setText("secret1");
        // A five-digit code keeps submit off even with a valid password, while "123456" and
        // "secret12" turn it on.
        assertFalse(submit.isClickable());
        code.setText("123456");
        pwd.setText("secret12");
        assertTrue(submit.isClickable());
        assertEquals(R.drawable.hw_button_coloured_bg_selector, background(submit));
        View eye = root.findViewById(R.id.iv_password_eye);
        assertEquals(View.VISIBLE, eye.getVisibility());
        eye.performClick();
        // The first tap shows the password in clear text and the second hides it again.
        assertSame(HideReturnsTransformationMethod.getInstance(), pwd.getTransformationMethod());
        eye.performClick();
        assertFalse(pwd.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        assertEquals("123456", form.getCode());
        pwd.setText("short");
        // "short" has five characters, under the six minimum, so getPassword returns an empty
        // string and toasts the reason.
        assertEquals("", form.getPassword());
        assertEquals(activity.getString(R.string.hw_error_password_invalid), ShadowToast.getTextOfLatestToast());
        form.clearInputs();
        // clearInputs empties the fields, which turns submit off again.
        assertFalse(submit.isClickable());
    }

    @Test
    public void validatorRules() {
        // Codes must be exactly six digits and may start with zero. Passwords take 6 to 20
        // characters, so 5 and 21 characters fail.
        assertTrue(AccountValidator.INSTANCE.isValidEmail("a.b@example.co"));
        assertFalse(AccountValidator.INSTANCE.isValidEmail("a@"));
        assertTrue(AccountValidator.INSTANCE.isValidCode("042917"));
        assertFalse(AccountValidator.INSTANCE.isValidCode("42917"));
        assertFalse(AccountValidator.INSTANCE.isValidCode("12345a"));
        assertFalse(AccountValidator.INSTANCE.isValidPassword("12345"));
        assertTrue(AccountValidator.INSTANCE.isValidPassword("123456"));
        assertTrue(AccountValidator.INSTANCE.isValidPassword("12345678901234567890"));
        assertFalse(AccountValidator.INSTANCE.isValidPassword("123456789012345678901"));
    }
}
