/*
 * Process-wide singleton holding SDK switches: a float flag that is on by default and can change
 * at run time, and a UI config whose two terms checks both answer false.
 */
package com.torrora.android.sdk.manager;

public class SdkConfig {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final SdkConfig INSTANCE = new SdkConfig();
    private final UiConfig uiConfig = new UiConfig();
    private boolean floatEnabled = true;

    public static SdkConfig getInstance() {
        return INSTANCE;
    }

    public boolean isFloatEnabled() {
        return floatEnabled;
    }

    public void setFloatEnabled(boolean v) {
        floatEnabled = v;
    }

    public UiConfig getUiConfig() {
        return uiConfig;
    }

    /** The host shows no terms of its own. */
    public static class UiConfig {
        public boolean showServicesAndPrivacyPolicy() {
            return false;
        }

        public boolean showLoginServicesAndPrivacyPolicy() {
            return false;
        }
    }
}
