/*
 * A fragment base that stays registered with the default EventBus from onStart until onStop, but
 * only when its class declares a public @Subscribe method. canDismiss defaults to true;
 * CheckActivity reads it to allow closing on an outside touch.
 */
package com.torrora.android.sdk.base;

import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

public class BaseFragment extends Fragment {
    public boolean canDismiss() {
        return true;
    }

    // Fragments with @Subscribe methods receive events while started.
    @Override
    public void onStart() {
        super.onStart();
        if (hasSubscribers()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        // The check covers fragments that never registered because they have no subscriber method.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }

    // The bus refuses a subscriber without a public @Subscribe method.
    private boolean hasSubscribers() {
        // getMethods lists public methods only, including inherited ones, which matches what the
        // bus accepts.
        for (Method m : getClass().getMethods()) {
            if (m.isAnnotationPresent(Subscribe.class)) {
                return true;
            }
        }
        return false;
    }
}
