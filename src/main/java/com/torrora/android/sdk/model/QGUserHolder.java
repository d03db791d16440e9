package com.torrora.android.sdk.model;

public class QGUserHolder {
    public static final int LOGIN_SUCCESS = 1, LOGIN_CANCEL = 2, LOGIN_FAILED = 3;
    private final int stateCode;

    public QGUserHolder(int stateCode) { this.stateCode = stateCode; }

    public int getStateCode() { return stateCode; }
}
