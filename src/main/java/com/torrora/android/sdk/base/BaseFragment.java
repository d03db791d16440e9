package com.torrora.android.sdk.base;

import androidx.fragment.app.Fragment;

import com.qg.eventbus.EventBus;

public class BaseFragment extends Fragment {
    public boolean canDismiss() {
        return true;
    }

    // Fragments with @Subscribe methods receive events while started.
    @Override
    public void onStart() {
        super.onStart();
        if (EventBus.hasSubscribers(getClass())) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        if (EventBus.hasSubscribers(getClass())) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }
}
