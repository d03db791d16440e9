/*
 * Answer of the init call: the version entry and product switches. regMailVerify is a Boolean, so
 * null stands apart from false. regInvite may be null. RegInvite.open is false unless assigned.
 */
package com.torrora.android.sdk.http.bean;

public class InitData {
    private Version version;
    private ProductConfig productConfig;

    public Version getVersion() {
        return version;
    }

    public ProductConfig getProductConfig() {
        return productConfig;
    }

    public static class ProductConfig {
        public Boolean regMailVerify;
        public RegInvite regInvite;

        public Boolean getRegMailVerify() {
            return regMailVerify;
        }

        public RegInvite getRegInvite() {
            return regInvite;
        }
    }

    public static class RegInvite {
        private boolean open;

        public boolean isOpen() {
            return open;
        }
    }
}
