// Stand-in for third-party sign-in (no providers here): answers an account made from its input.
package com.qg.signin;

import java.util.Locale;

public final class ProviderSignIn {
    public static final class Account {
        public final String openId, name;

        Account(String openId, String name) {
            this.openId = openId;
            this.name = name;
        }
    }

    public static Account signIn(String provider, String deviceId) {
        String h = String.format("%08x", String.valueOf(deviceId).hashCode());
        return new Account(provider + "-" + h, provider.toLowerCase(Locale.ROOT) + "_user_" + h.substring(0, 6));
    }
}
