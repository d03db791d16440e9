/*
 * Records, for each of twelve sign-in providers, whether the account is linked, and for eleven of
 * them the name of the linked account. Every flag starts false and every name null until its
 * setter runs. Setters accept any value and do not keep a flag and its name consistent with each
 * other. The 94Hi link has a flag but no name field. toString prints each provider as a flag/name
 * pair in field order.
 */
package com.torrora.android.sdk.bean;

public class QGUserBindInfo {
    /**
     * Nothing here ties a flag to its name, so a true flag with a null name, or a false flag with
     * a name, can both occur.
     */
    private boolean bindFacebook;
    private boolean bindGoogle;
    private boolean bindEmail;
    private boolean bindVk;
    private boolean bindPlay;
    private boolean bindLine;
    private boolean bindTwitter;
    private boolean bindNaver;
    private boolean bindTapTap;
    private boolean bindPPID;
    private boolean bindApple;
    /**
     * The only provider flag without a matching account-name field.
     */
    private boolean bind94Hi;
    /**
     * Account names of the linked providers, each paired with the flag of the same provider above
     * and null until set.
     */
    private String fbAccountName;
    private String googleAccountName;
    private String emailAccountName;
    private String vkAccountName;
    private String playAccountName;
    private String lineAccountName;
    private String twitterAccountName;
    private String naverAccountName;
    private String tapTapAccountName;
    private String ppidAccountName;
    private String appleAccountName;

    public boolean isBindFacebook() {
        return bindFacebook;
    }

    public void setBindFacebook(boolean v) {
        bindFacebook = v;
    }

    public String getFbAccountName() {
        return fbAccountName;
    }

    public void setFbAccountName(String v) {
        fbAccountName = v;
    }

    public boolean isBindGoogle() {
        return bindGoogle;
    }

    public void setBindGoogle(boolean v) {
        bindGoogle = v;
    }

    public String getGoogleAccountName() {
        return googleAccountName;
    }

    public void setGoogleAccountName(String v) {
        googleAccountName = v;
    }

    public boolean isBindEmail() {
        return bindEmail;
    }

    public void setBindEmail(boolean v) {
        bindEmail = v;
    }

    public String getEmailAccountName() {
        return emailAccountName;
    }

    public void setEmailAccountName(String v) {
        emailAccountName = v;
    }

    public boolean isBindVk() {
        return bindVk;
    }

    public void setBindVk(boolean v) {
        bindVk = v;
    }

    public String getVkAccountName() {
        return vkAccountName;
    }

    public void setVkAccountName(String v) {
        vkAccountName = v;
    }

    public boolean isBindPlay() {
        return bindPlay;
    }

    public void setBindPlay(boolean v) {
        bindPlay = v;
    }

    public String getPlayAccountName() {
        return playAccountName;
    }

    public void setPlayAccountName(String v) {
        playAccountName = v;
    }

    public boolean isBindLine() {
        return bindLine;
    }

    public void setBindLine(boolean v) {
        bindLine = v;
    }

    public String getLineAccountName() {
        return lineAccountName;
    }

    public void setLineAccountName(String v) {
        lineAccountName = v;
    }

    public boolean isBindTwitter() {
        return bindTwitter;
    }

    public void setBindTwitter(boolean v) {
        bindTwitter = v;
    }

    public String getTwitterAccountName() {
        return twitterAccountName;
    }

    public void setTwitterAccountName(String v) {
        twitterAccountName = v;
    }

    public boolean isBindNaver() {
        return bindNaver;
    }

    public void setBindNaver(boolean v) {
        bindNaver = v;
    }

    public String getNaverAccountName() {
        return naverAccountName;
    }

    public void setNaverAccountName(String v) {
        naverAccountName = v;
    }

    public boolean isBindTapTap() {
        return bindTapTap;
    }

    public void setBindTapTap(boolean v) {
        bindTapTap = v;
    }

    public String getTapTapAccountName() {
        return tapTapAccountName;
    }

    public void setTapTapAccountName(String v) {
        tapTapAccountName = v;
    }

    /**
     * The flag accessors spell the provider PPID while the name accessors spell it Ppid.
     */
    public boolean isBindPPID() {
        return bindPPID;
    }

    public void setBindPPID(boolean v) {
        bindPPID = v;
    }

    public String getPpidAccountName() {
        return ppidAccountName;
    }

    public void setPpidAccountName(String v) {
        ppidAccountName = v;
    }

    public boolean isBindApple() {
        return bindApple;
    }

    public void setBindApple(boolean v) {
        bindApple = v;
    }

    public String getAppleAccountName() {
        return appleAccountName;
    }

    public void setAppleAccountName(String v) {
        appleAccountName = v;
    }

    /**
     * This flag is set and read on its own, because the class stores no account name for this
     * provider.
     */
    public boolean isBind94Hi() {
        return bind94Hi;
    }

    public void setBind94Hi(boolean v) {
        bind94Hi = v;
    }

    @Override
    public String toString() {
        // Prints the twelve providers in field order, each as flag/name, so an unlinked Google
        // entry reads google=false/null and a linked one shows true followed by its name; 94hi
        // prints its flag only.
        return "QGUserBindInfo{facebook=" + bindFacebook + "/" + fbAccountName + ", google=" + bindGoogle + "/" + googleAccountName
                + ", email=" + bindEmail + "/" + emailAccountName + ", vk=" + bindVk + "/" + vkAccountName
                + ", play=" + bindPlay + "/" + playAccountName + ", line=" + bindLine + "/" + lineAccountName
                + ", twitter=" + bindTwitter + "/" + twitterAccountName + ", naver=" + bindNaver + "/" + naverAccountName
                + ", tapTap=" + bindTapTap + "/" + tapTapAccountName + ", ppid=" + bindPPID + "/" + ppidAccountName
                + ", apple=" + bindApple + "/" + appleAccountName + ", 94hi=" + bind94Hi + "}";
    }
}
