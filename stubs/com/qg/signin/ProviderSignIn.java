// Stand-in for third-party sign-in (no providers here): answers an account made from its input.
package com.qg.signin;

import java.util.Locale;

public final class ProviderSignIn {
    public static final class Account {
        public final String provider, openId, name, accessToken;

        Account(String provider, String openId, String name, String accessToken) {
            this.provider = provider;
            this.openId = openId;
            this.name = name;
            this.accessToken = accessToken;
        }
    }

    public static Account signIn(String provider, String deviceId) {
        String h = String.format("%08x", String.valueOf(deviceId).hashCode());
        return new Account(provider, provider + "-" + h, provider.toLowerCase(Locale.ROOT) + "_user_" + h.substring(0, 6),
                "token-" + provider + "-" + h);
    }
}
