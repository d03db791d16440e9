/*
 * Wraps an already inflated login layout and keeps its code field, password field with show/hide
 * toggle, optional email field and submit button in step with what the user types. The constructor
 * must bind views before it registers listeners, because the listeners use the decor view and the
 * fields that bindViews fills in. Two text watchers share the submit button and recompute whether
 * it looks enabled and is clickable after every edit of either field. Callers read input through
 * getCode and getPassword. These validate the text, and on failure they show a toast, mark the
 * field with the error background and return an empty string.
 */
package com.torrora.android.sdk.login.ui;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrora.android.sdk.R;
import com.torrora.android.sdk.util.AccountValidator;
import com.torrora.android.sdk.util.ToastHelper;

import java.lang.ref.WeakReference;

/**
 * Form view handling code and password input with validation, focus, and submit button state.
 */
public class LoginFormView {



    private View rootView = null;         // Root layout containing all login UI elements

    private LinearLayout codeLayout = null;
    private EditText codeInput = null;
    private ImageView codeClearButton = null;

    private LinearLayout passwordLayout = null;
    private EditText passwordInput = null;
    private ImageView passwordEyeButton = null;

    private TextView submitButton = null;    // Submit button

    private EditText emailInput = null;
    /**
     * Held weakly so the form does not keep the Activity alive; bindViews, resolveString and
     * showToast each dereference it at the moment they run.
     */
    private WeakReference<Activity> activityRef;

    public LoginFormView(Activity activity, View rootView) {
        this.activityRef = new WeakReference<>(activity);
        this.rootView = rootView;

        // bindViews must run first, since setupListeners reads decorView and the input fields,
        // which stay null until bound.
        bindViews();
        setupListeners();
    }

    /**
     * Picks the empty or invalid message by whether the text is empty and toasts it. On success it
     * restores the normal background, so an earlier error mark is cleared.
     */
    private boolean validateCode() {
        String input = codeInput.getText().toString();
        boolean valid = AccountValidator.INSTANCE.isValidCode(input);

        if (!valid) {
            String toast = resolveString(
                TextUtils.isEmpty(input)
                    ? R.string.hw_error_code_empty
                    : R.string.hw_error_code_invalid
            );
            showToast(toast);

            codeLayout.setBackgroundResource(R.drawable.hw_inputbox_bg_error);
        } else {
            codeLayout.setBackgroundResource(R.drawable.hw_inputbox_bg_normal);
        }
        return valid;
    }

    /**
     * Same flow as validateCode for the password: empty text gets the empty message, other
     * rejected text gets the invalid one, and the box background reflects the result.
     */
    private boolean validatePassword() {
        String pwd = passwordInput.getText().toString();
        boolean valid = AccountValidator.INSTANCE.isValidPassword(pwd);

        if (!valid) {
            String toast = resolveString(
                TextUtils.isEmpty(pwd)
                    ? R.string.hw_error_password_empty
                    : R.string.hw_error_password_invalid
            );
            showToast(toast);

            passwordLayout.setBackgroundResource(R.drawable.hw_inputbox_bg_error);
        } else {
            passwordLayout.setBackgroundResource(R.drawable.hw_inputbox_bg_normal);
        }
        return valid;
    }

    /**
     * Bind input fields and buttons from the root layout.
     */
    private void bindViews() {
        // Assigned here although the field is declared further down; the global layout listener
        // registered in setupListeners measures this window view.
        decorView = this.activityRef.get().getWindow().getDecorView();

        codeLayout = rootView.findViewById(R.id.ll_code);
        codeInput = rootView.findViewById(R.id.et_code);
        codeClearButton = rootView.findViewById(R.id.iv_code_clear);
        passwordLayout = rootView.findViewById(R.id.ll_password);
        passwordInput = rootView.findViewById(R.id.et_password);
        passwordInput.setTypeface(Typeface.DEFAULT); // Reset typeface
        passwordEyeButton = rootView.findViewById(R.id.iv_password_eye);
        submitButton = rootView.findViewById(R.id.tv_submit);

        // The button is optional in the layout; when present it starts unclickable with the
        // disabled background until a text watcher enables it.
        if (submitButton != null) {
            // Set initial disabled state
            submitButton.setBackgroundResource(R.drawable.hw_button_coloured_bg_unable);
            submitButton.setClickable(false);
        }

        // May be null when the layout has no email field; both text watchers treat a missing field
        // as passing their email length check.
        emailInput = rootView.findViewById(R.id.et_email);
    }


    private View decorView = null;        // Root window view for keyboard detection

    private void onKeyboardShown() {}

    /**
     * Register UI listeners for input focus, keyboard detection, and button state updates.
     */
    private void setupListeners() {
        // -------- Global layout listener to detect keyboard shown/hidden --------
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Reused on every layout pass instead of allocating a new Rect each time.
            private final Rect visibleFrame = new Rect();
            // The visible frame height measured on the previous pass; zero means no pass has been
            // recorded yet.
            private int previousHeight = 0;

            @Override
            public void onGlobalLayout() {
                decorView.getWindowVisibleDisplayFrame(visibleFrame);

                // Example: a pass measuring 1200 followed by one measuring 1400 gives 1200 + 150 <
                // 1400, so the hook runs; the first pass only records the height because the
                // stored value is still zero.
                int newHeight = visibleFrame.height();

                // If the visible frame grew by more than 150px since the last layout, the keyboard is hidden
                if (previousHeight != 0 && previousHeight + 150 < newHeight) {
                    onKeyboardShown();
                }
                previousHeight = newHeight;
            }
        });

        // -------- Focus change listener (no-op) --------
        View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        };
        // Both fields share one listener instance, and its callback currently does nothing.
        codeInput.setOnFocusChangeListener(focusListener);
        passwordInput.setOnFocusChangeListener(focusListener);

        // -------- Password input filter and length limit --------
        passwordInput.setFilters(new InputFilter[]{
            InputCharFilter.createFilter(),
            new InputFilter.LengthFilter(20)
        });

        // -------- TextWatcher to monitor code input changes and update UI accordingly --------
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is visible only while the field holds text. Tapping it sets empty
                // text, which runs this watcher again and hides the icon.
                if (!"".equals(codeInput.getText().toString())) {
                    codeClearButton.setVisibility(View.VISIBLE);
                } else {
                    codeClearButton.setVisibility(View.GONE);
                }

                // Enable or disable submit button based on valid lengths of inputs
                if (submitButton != null) {
                    // Both fields need at least 6 characters, as in the password watcher. If so,
                    // the button is enabled and the method returns early, unless an email field
                    // exists with fewer than 6 characters; then it falls through and disables
                    // again. Example: code 6, password 6, email 3 ends disabled.
                    if (passwordInput.getText().length() >= 6 && s.length() >= 6) {
                        submitButton.setBackgroundResource(R.drawable.hw_button_coloured_bg_selector);
                        submitButton.setClickable(true);
                        if (emailInput == null || emailInput.getText().length() >= 6) {
                            return;
                        }
                    }
                    submitButton.setBackgroundResource(R.drawable.hw_button_coloured_bg_unable);
                    submitButton.setClickable(false);
                }
            }
        });

        // Clear button for code input field
        codeClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires the code watcher, which hides this button and leaves
                // submit disabled.
                codeInput.setText("");
            }
        });

        // -------- TextWatcher for password input to update submit button state --------
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the clear-icon rule, so the eye toggle shows only while there is
                // password text.
                if (!"".equals(passwordInput.getText().toString())) {
                    passwordEyeButton.setVisibility(View.VISIBLE);
                } else {
                    passwordEyeButton.setVisibility(View.GONE);
                }

                if (submitButton != null) {
                    // Both lengths must reach 6, so code 5 with password 8 leaves the button
                    // disabled, and the email check follows as above.
                    if (codeInput.getText().length() >= 6 && s.length() >= 6) {
                        submitButton.setBackgroundResource(R.drawable.hw_button_coloured_bg_selector);
                        submitButton.setClickable(true);
                        if (emailInput == null || emailInput.getText().length() >= 6) {
                            return;
                        }
                    }
                    submitButton.setBackgroundResource(R.drawable.hw_button_coloured_bg_unable);
                    submitButton.setClickable(false);
                }
            }
        });

        // Toggle password visibility
        passwordEyeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares by identity with the shared singleton. Any other method, including the
                // initial password masking, counts as hidden, so the first tap reveals the text.
                if (passwordInput.getTransformationMethod() != HideReturnsTransformationMethod.getInstance()) {
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Swapping the transformation method can move the cursor, so it is put back at
                    // the end of the text; the same applies in the else branch.
                    passwordInput.setSelection(passwordInput.getText().length());
                    passwordEyeButton.setImageResource(R.drawable.hw_eye_open);
                } else {
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordInput.setSelection(passwordInput.getText().length());
                    passwordEyeButton.setImageResource(R.drawable.hw_eye_close);
                }
            }
        });
    }

    private String resolveString (int id) {
        // Resolves string resources for the validation toasts through the weakly held Activity.
        return this.activityRef.get().getResources().getString(id);
    }

    public String getCode() {
        // Validation runs on every call, so reading an invalid code also shows a toast and marks
        // the field red before the empty string is returned.
        if (validateCode()) {
            return codeInput.getText().toString();
        }
        return "";
    }

    public String getPassword() {
        // Same contract as getCode: an invalid password shows its toast and error background, and
        // the caller receives an empty string.
        if (validatePassword()) {
            return passwordInput.getText().toString();
        }
        return "";
    }

    public void clearInputs() {
        // Each field is cleared only if the layout contained it. Setting empty text triggers the
        // watchers, which hide the clear and eye icons and disable submit.
        if (codeInput != null) {
            codeInput.setText("");
        }

        if (passwordInput != null) {
            passwordInput.setText("");
        }
    }

    public void showToast(String msg) {
        // Both validators report through here, showing the message with the Activity held at call
        // time.
        ToastHelper.INSTANCE.showToast(this.activityRef.get(), msg);
    }
}
