/*
 * Describes the signed-in user handed to the game: ids, name, session token, sign-in type and
 * guest, new-user and pre-registered flags. Strings start null and flags false, and setters store
 * values as given. LoginApi passes one, built by UserDataManager, to the SDK callback when a login
 * succeeds.
 */
package com.torrora.android.sdk.bean;

public class QGUserData {
    private String uid;
    private String displayUid;
    private String userName;
    private String token;
    private String openType;
    private String fbUid;
    private String googleUid;
    private boolean guest;
    private boolean newUser;
    private boolean preReg;

    public String getUid() {
        return uid;
    }

    public void setUid(String v) {
        uid = v;
    }

    /**
     * The getter's lower-case d differs from the setter's spelling, so callers must use this exact
     * name.
     */
    public String getdisplayUid() {
        return displayUid;
    }

    public void setDisplayUid(String v) {
        displayUid = v;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String v) {
        userName = v;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String v) {
        token = v;
    }

    public boolean isGuest() {
        return guest;
    }

    public void setGuest(boolean v) {
        guest = v;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public void setNewUser(boolean v) {
        newUser = v;
    }

    public boolean isPreReg() {
        return preReg;
    }

    public void setPreReg(boolean v) {
        preReg = v;
    }

    public String getOpenType() {
        return openType;
    }

    public void setOpenType(String v) {
        openType = v;
    }

    public String getFBUid() {
        return fbUid;
    }

    public String getGoogleUid() {
        return googleUid;
    }
}
