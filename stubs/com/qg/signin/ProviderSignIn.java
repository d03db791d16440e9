// Stand-in for third-party sign-in (no providers here): answers an account made from its input,
// with a new access token each sign-in.
package com.qg.signin;

import java.util.Locale;
import java.util.UUID;

public final class ProviderSignIn {
    public static final class Account {
        public final String openId;
        public final String name;
        public final String accessToken;

        Account(String openId, String name, String accessToken) {
            this.openId = openId;
            this.name = name;
            this.accessToken = accessToken;
        }
    }

    public static Account signIn(String provider, String deviceId) {
        String h = String.format("%08x", String.valueOf(deviceId).hashCode());
        return new Account(provider + "-" + h, provider.toLowerCase(Locale.ROOT) + "_user_" + h.substring(0, 6), UUID.randomUUID().toString());
    }
}
