/*
 * Version entry of the init answer; forceUpdate is false and both strings are null until assigned.
 */
package com.torrora.android.sdk.http.bean;

public class Version {
    private String versionName;
    private String downloadUrl;
    private boolean forceUpdate;

    public String getVersionName() {
        return versionName;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
