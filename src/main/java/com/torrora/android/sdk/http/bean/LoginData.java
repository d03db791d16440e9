/*
 * Login answer: the auth token, a tips text and the user record.
 */
package com.torrora.android.sdk.http.bean;

public class LoginData {
    private String authToken;
    private String tips;
    private UserData userData;

    public String getAuthToken() {
        return authToken;
    }

    public UserData getUserData() {
        return userData;
    }

    public String getTips() {
        return tips;
    }
}
