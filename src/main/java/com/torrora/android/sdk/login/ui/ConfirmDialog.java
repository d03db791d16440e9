/*
 * Shows a modal two-choice confirmation dialog and reports which of its three buttons was pressed
 * through a Listener. A flag picks which of two title and message pairs it shows. The constructor
 * builds the dialog, inflates the layout, binds and styles the views, then wires the buttons, so
 * callers only need to call show afterwards. Every button calls its listener method first and then
 * dismisses the dialog.
 */
package com.torrora.android.sdk.login.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.torrora.android.sdk.R;

public class ConfirmDialog {
    /**
     * Callbacks for the left, right and close buttons; each runs while the dialog is still
     * showing, just before it is dismissed.
     */
    public interface Listener {
        void onLeftClick();
        void onRightClick();
        void onCloseClick();
    }

    private Dialog dialog = null;
    private Listener listener;
    private ImageButton closeButton = null;
    private TextView titleView = null;
    private TextView messageView = null;
    private TextView leftButton = null;
    private TextView rightButton = null;

    public ConfirmDialog(Context ctx, boolean isAccountCenter, Listener listener) {
        dialog = new Dialog(ctx, R.style.hw_activityDialog);
        // With cancelling off, back presses and taps outside do not close the dialog, so the three
        // buttons are the only exits wired here.
        dialog.setCancelable(false);
        this.listener = listener;

        View layout = LayoutInflater.from(ctx).inflate(R.layout.qg_base_dialog, null, false);
        // Views must be bound before setClickListeners runs, because it attaches handlers to the
        // fields that bindViews fills.
        bindViews(layout, isAccountCenter);
        dialog.setContentView(layout);
        setClickListeners();
    }

    private void bindViews(View rootView, boolean isAccountCenter) {
        closeButton = rootView.findViewById(R.id.ib_exit);
        titleView = rootView.findViewById(R.id.dialog_txt_title);
        messageView = rootView.findViewById(R.id.dialog_txt_message);
        leftButton = rootView.findViewById(R.id.dialog_left_btn);
        rightButton = rootView.findViewById(R.id.dialog_right_btn);

        Resources res = rootView.getResources();
        titleView.setTextColor(res.getColor(R.color.hw_dialog_title_textColor));
        messageView.setTextColor(res.getColor(R.color.hw_dialog_content_textColor));

        // isAccountCenter true uses the hw_accountCenter strings, false the hw_logout strings.
        if (isAccountCenter) {
            titleView.setText(R.string.hw_accountCenter_warm);
            messageView.setText(R.string.hw_accountCenter_msg_logout);
        } else {
            titleView.setText(R.string.hw_logout_title);
            messageView.setText(R.string.hw_logout_content);
        }
    }

    public void show() {
        dialog.show();
    }

    public void setClickListeners() {
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onLeftClick();
                dialog.dismiss();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onRightClick();
                dialog.dismiss();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onCloseClick();
                dialog.dismiss();
            }
        });
    }
}
