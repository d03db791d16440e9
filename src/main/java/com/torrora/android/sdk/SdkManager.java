package com.torrora.android.sdk;

import android.app.Activity;

import com.torrora.android.sdk.manager.CallbackRegistry;
import com.torrora.android.sdk.manager.SdkConfig;

/** Holds the host's current activity and the SDK-wide settings and callbacks. */
public class SdkManager {
    private static final SdkManager INSTANCE = new SdkManager();
    private static final CallbackHolder HOLDER = new CallbackHolder();
    private Activity currentActivity;

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity a) {
        currentActivity = a;
    }

    /** A logout from the SDK's own screens: ends the session and tells the game. */
    public void logout(Activity activity) {
        QuickGameManager.getInstance().logout(activity);
        CallbackRegistry.INSTANCE.getSdkCallback().onLogout();
    }

    public static SdkConfig getConfig() {
        return SdkConfig.getInstance();
    }

    public static CallbackHolder getCallbackHolder() {
        return HOLDER;
    }

    public static class CallbackHolder {
        public LoginCallback loginCallback;
    }

    public interface LoginCallback {
        void succeed(String uid, String name);
    }
}
