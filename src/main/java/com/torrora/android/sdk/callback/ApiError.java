package com.torrora.android.sdk.callback;

/** A refused call: the server's code and message, or -1 and the network error's message. */
public class ApiError {
    private final int code;
    private final String message;

    public ApiError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
