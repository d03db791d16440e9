/*
 * Shows the version tip started by QuickGameManager.init when the server version differs from the
 * stored one. The tip fragment goes into the qg_main_content container, and when it resumes it
 * calls onFragmentResumed, which decides from canDismiss whether touching outside closes the
 * activity.
 */
package com.torrora.android.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.torrora.android.sdk.R;
import com.torrora.android.sdk.activity.version.VersionTipsFragment;
import com.torrora.android.sdk.base.BaseActivity;
import com.torrora.android.sdk.base.BaseFragment;

/** Hosts the version tip; a touch outside closes it only when the shown fragment allows. */
public class CheckActivity extends BaseActivity {
    private BaseFragment fragment;

    public static void launch(Activity a) {
        a.startActivity(new Intent(a, CheckActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qg_activity_main);
        // Added only on a fresh start; after a recreation the fragment manager restores the
        // fragment already there, and adding another would stack a duplicate.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().add(R.id.qg_main_content, VersionTipsFragment.newInstance()).commit();
    }

    public void onFragmentResumed(BaseFragment f) {
        fragment = f;
        setFinishOnTouchOutside(f.canDismiss());
    }
}
