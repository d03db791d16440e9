/*
 * On create it reads the stored user and finishes at once if there is none; otherwise it shows the
 * name and uid. The bound-account list is rebuilt on each resume and whenever a QGUserBindInfo
 * event arrives on the EventBus while the activity is started. The exit button and back both go
 * through close, which reports the exit to the registered bind callback at most once.
 */
package com.torrora.android.sdk.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.torrora.android.sdk.QuickGameManager;
import com.torrora.android.sdk.R;
import com.torrora.android.sdk.base.BaseActivity;
import com.torrora.android.sdk.bean.QGUserBindInfo;
import com.torrora.android.sdk.http.bean.UserData;
import com.torrora.android.sdk.manager.CallbackRegistry;
import com.torrora.android.sdk.manager.UserDataManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** Shows the logged-in account (name, uid, bound accounts); closing tells the game once. */
public class UserCenterActivity extends BaseActivity {
    /**
     * Set by the first close, so the exit callback fires once even if back and the exit button are
     * both used.
     */
    private boolean closed;

    public static void launch(Activity a) {
        a.startActivity(new Intent(a, UserCenterActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserData u = UserDataManager.INSTANCE.getUserData();
        // With no logged-in user the activity finishes before setting a layout, so none of the
        // view lookups run.
        if (u == null) {
            finish();
            return;
        }
        setContentView(R.layout.qg_activity_user_center);
        ((TextView) findViewById(R.id.tv_user_name)).setText(getString(R.string.qg_name_label) + " " + u.getUsername());
        // The display uid is preferred; when it is null or empty, the raw uid is shown instead.
        String id = u.getDisplayUid();
        ((TextView) findViewById(R.id.tv_uid)).setText(getString(R.string.qg_uid_label) + " " + (TextUtils.isEmpty(id) ? u.getUid() : id));
        findViewById(R.id.ib_exit).setOnClickListener(v -> close());
    }

    // A bind answered while the center is open (QuickGameManager.bindUser) shows at once.
    @Override
    protected void onStart() {
        super.onStart();
        // The subscription lasts only from onStart to onStop, so events that arrive while stopped
        // are missed; onResume rebuilds the list anyway.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindInfoChanged(QGUserBindInfo info) {
        // The event's payload is not used; the list is rebuilt from QuickGameManager's current
        // bind info.
        showBinds();
    }

    @Override
    protected void onResume() {
        super.onResume();
        showBinds();
    }

    private void showBinds() {
        QGUserBindInfo b = QuickGameManager.getInstance().getUserBindInfo();
        StringBuilder sb = new StringBuilder();
        // When the bind info is null or nothing is bound, sb stays empty and the placeholder
        // string is shown.
        if (b != null) {
            // The names, flags and account names are three parallel arrays indexed alike, so a
            // provider must be added or moved at the same position in all three.
            String[] n = {"Facebook", "Google", "Email", "VK", "Play", "Line", "Twitter", "Naver", "94Hi", "TapTap", "PPID", "Apple"};
            boolean[] on = {b.isBindFacebook(), b.isBindGoogle(), b.isBindEmail(), b.isBindVk(), b.isBindPlay(), b.isBindLine(),
                    b.isBindTwitter(), b.isBindNaver(), b.isBind94Hi(), b.isBindTapTap(), b.isBindPPID(), b.isBindApple()};
            // The ninth entry has no account name, so that provider is listed without a suffix.
            String[] a = {b.getFbAccountName(), b.getGoogleAccountName(), b.getEmailAccountName(), b.getVkAccountName(),
                    b.getPlayAccountName(), b.getLineAccountName(), b.getTwitterAccountName(), b.getNaverAccountName(), null,
                    b.getTapTapAccountName(), b.getPpidAccountName(), b.getAppleAccountName()};
            for (int i = 0; i < n.length; i++) {
                if (on[i]) {
                    // Each bound provider goes on its own line, with ": name" only when a name is
                    // present, e.g. "Google: a" then "Email".
                    sb.append(sb.length() > 0 ? "\n" : "").append(n[i]).append(TextUtils.isEmpty(a[i]) ? "" : ": " + a[i]);
                }
            }
        }
        ((TextView) findViewById(R.id.tv_bind_info)).setText(sb.length() > 0 ? sb.toString() : getString(R.string.qg_bind_none));
    }

    @Override
    public void onBackPressed() {
        // Back does not call super; close finishes the activity itself, once.
        close();
    }

    private void close() {
        if (closed) {
            return;
        }
        closed = true;
        // The game is told of the exit before finish is called.
        CallbackRegistry.INSTANCE.getUserBindCallback().onexitUserCenter();
        finish();
    }
}
