/*
 * A fragment activity whose Back press is first offered to attached, visible BaseFragment2s in the
 * fragment manager's order; the first one that returns true ends it, and later fragments are not
 * asked.
 */
package com.torrora.android.sdk.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {
    // Visible BaseFragment2s may consume Back before the activity handles it.
    @Override
    public void onBackPressed() {
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof BaseFragment2 && f.isAdded() && f.isVisible() && ((BaseFragment2) f).onBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }
}
