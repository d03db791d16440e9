/*
 * Drives an email entry form inside a caller-supplied view tree: it watches the email field to
 * toggle a clear button and enable the submit button, and validates the address on demand. The
 * constructor binds views first and then installs listeners, which rely on those bound fields. The
 * code and password fields and the submit button are optional, and each is null-checked before
 * use. getEmail is the read path: it validates, shows a toast and an error background on failure,
 * and returns the text only when it is valid.
 */
package com.torrora.android.sdk.login.ui;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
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

public class EmailForm {
    /**
     * Held weakly so the form does not keep the activity alive; each use calls get() on it.
     */
    private WeakReference<Activity> activityRef;

    private View rootView = null;
    private View decorView = null;

    private LinearLayout emailContainer = null;
    private EditText emailInput = null;
    private ImageView clearButton = null;
    private TextView submitButton = null;

    private EditText passwordInput = null;
    private EditText codeInput = null;

    public EmailForm(Activity activity, View rootView) {
        this.activityRef = new WeakReference<>(activity);
        this.rootView = rootView;
        this.bindViews();

        // Setup listeners
        this.setupListeners();
    }

    private void setupListeners() {
       // Tracks the window's visible height across layout passes; the first pass only records a
       // height, because previousHeight starts at zero.
       decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
           private int previousHeight;
           private final Rect visibleFrame = new Rect();

           @Override
           public void onGlobalLayout() {
               decorView.getWindowVisibleDisplayFrame(visibleFrame);
               int newHeight = visibleFrame.height();
               // Example: previousHeight 1200 and newHeight 1000 pass both checks, since 1000 <=
               // 1350 and 1150 < 1200; shrinking to 1100 does not reach onKeyboardShown.
               if (previousHeight != 0 && newHeight <= (previousHeight + 150)) {
                   // Visible area shrank by more than 150 pixels
                   if ((newHeight + 150) < previousHeight) {
                       onKeyboardShown();
                   }
               }
               // Stored on every pass, so each comparison is against the immediately preceding
               // layout.
               previousHeight = newHeight;
           }
       });

       // Input goes through InputCharFilter's filter and is then capped at 50 characters.
       emailInput.setFilters(new InputFilter[]{ InputCharFilter.createFilter(), new InputFilter.LengthFilter(50)});
       emailInput.addTextChangedListener(new TextWatcher() {
           @Override
           public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

           }

           @Override
           public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

           }

           @Override
           public void afterTextChanged(Editable editable) {
               // The clear button is visible exactly when the email field has text.
               if (!"".equals(emailInput.getText().toString())) {
                   clearButton.setVisibility(View.VISIBLE);
               } else {
                   clearButton.setVisibility(View.GONE);
               }

               if (submitButton != null) {
                   // Submit is enabled from six email characters on, but when both the code and
                   // password fields exist, each must also hold at least six. For example, a
                   // six-character email with a four-character code leaves submit disabled. This
                   // is re-evaluated only on email edits.
                   if (editable.length() >= 6) {
                       submitButton.setBackgroundResource(R.drawable.hw_button_coloured_bg_selector);
                       submitButton.setClickable(true);
                       if (codeInput != null && passwordInput != null) {
                           if (codeInput.getText().length() < 6 || passwordInput.getText().length() < 6) {
                               submitButton.setBackgroundResource(R.drawable.hw_button_coloured_bg_unable);
                               submitButton.setClickable(false);
                           }
                       }
                   } else {
                       submitButton.setBackgroundResource(R.drawable.hw_button_coloured_bg_unable);
                       submitButton.setClickable(false);
                   }
               }
           }
       });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emailInput.setText("");
            }
        });
    }

    /**
     * A valid email resets the container background; an invalid one shows an empty-or-invalid
     * toast and switches the container to the error background, so the styling reflects the latest
     * check.
     */
    private boolean validateEmail() {
        String email = emailInput.getText().toString();
        boolean emailValid = AccountValidator.INSTANCE.isValidEmail(email);
        if (!emailValid) {
            if (TextUtils.isEmpty(email)) {
                ToastHelper.INSTANCE.showToast(activityRef.get(), resolveString(R.string.hw_error_email_empty));
            } else {
                ToastHelper.INSTANCE.showToast(activityRef.get(), resolveString(R.string.hw_error_email_invalid));
            }
            emailContainer.setBackgroundResource(R.drawable.hw_inputbox_bg_error);
        } else {
            emailContainer.setBackgroundResource(R.drawable.hw_inputbox_bg_normal);
        }
        return emailValid;
    }

    private void onKeyboardShown() {
    }

    private void bindViews() {
        // The decor view comes from the activity's window and is what the layout listener
        // measures.
        decorView = activityRef.get().getWindow().getDecorView();
        emailContainer = rootView.findViewById(R.id.ll_email);
        emailInput = rootView.findViewById(R.id.et_email);
        clearButton = rootView.findViewById(R.id.iv_email_clear);
        submitButton = rootView.findViewById(R.id.tv_submit);
        // Submit starts disabled until the email watcher enables it.
        if (submitButton != null) {
            submitButton.setBackgroundResource(R.drawable.hw_button_coloured_bg_unable);
            submitButton.setClickable(false);
        }

        codeInput = rootView.findViewById(R.id.et_code);
        passwordInput = rootView.findViewById(R.id.et_password);
        if (passwordInput != null) {
            passwordInput.setTypeface(Typeface.DEFAULT);
        }
    }

    private String resolveString(int resId) {
        return activityRef.get().getResources().getString(resId);
    }

    // Returns the entered email if it is valid, otherwise an empty string
    public String getEmail() {
        // Validation runs on every call, so each read can show a toast and restyle the field;
        // callers get an empty string instead of an invalid address.
        boolean emailValid = validateEmail();
        if (emailValid) {
            return emailInput.getText().toString();
        }

        return "";
    }

    /**
     * Setting empty text triggers the watcher, which hides the clear button and disables submit.
     */
    public void clearEmail() {
        if (emailInput != null) {
            emailInput.setText("");
        }
    }
}
