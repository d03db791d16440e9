/*
 * Immutable login outcome wrapping a state code; the constructor accepts any int without checking
 * it against the three constants.
 */
package com.torrora.android.sdk.model;

public class QGUserHolder {
    public static final int LOGIN_SUCCESS = 1;
    public static final int LOGIN_CANCEL = 2;
    public static final int LOGIN_FAILED = 3;
    private final int stateCode;

    public QGUserHolder(int stateCode) {
        this.stateCode = stateCode;
    }

    public int getStateCode() {
        return stateCode;
    }
}
