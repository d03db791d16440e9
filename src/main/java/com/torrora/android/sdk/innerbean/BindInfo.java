/*
 * Holds a user's provider links as twelve Item entries, one per provider. Each entry carries a
 * linked flag and the account name on the provider side. Any entry is null when not assigned, so
 * check it before calling isBind. Unlike QGUserBindInfo, the 94hi entry also carries a name
 * through its Item.
 */
package com.torrora.android.sdk.innerbean;

public class BindInfo {
    private Item bindFB;
    private Item bindGoogle;
    private Item bindEmail;
    private Item bindVK;
    private Item bindPlay;
    private Item bindLine;
    private Item bindTwitter;
    private Item bindNaver;
    private Item bd94hi;
    private Item bdTapTap;
    private Item bdPPID;
    private Item signApple;

    public Item getBindFB() {
        return bindFB;
    }

    public Item getBindGoogle() {
        return bindGoogle;
    }

    public Item getBindEmail() {
        return bindEmail;
    }

    public Item getBindVK() {
        return bindVK;
    }

    public Item getBindPlay() {
        return bindPlay;
    }

    public Item getBindLine() {
        return bindLine;
    }

    public Item getBindTwitter() {
        return bindTwitter;
    }

    public Item getBindNaver() {
        return bindNaver;
    }

    public Item getBd94hi() {
        return bd94hi;
    }

    public Item getBdTapTap() {
        return bdTapTap;
    }

    public Item getBdPPID() {
        return bdPPID;
    }

    public Item getSignApple() {
        return signApple;
    }

    /**
     * One provider's link: isBind is false and otherAccountName is null until assigned.
     */
    public static class Item {
        private boolean isBind;
        private String otherAccountName;

        public boolean isBind() {
            return isBind;
        }

        public String getOtherAccountName() {
            return otherAccountName;
        }
    }
}
