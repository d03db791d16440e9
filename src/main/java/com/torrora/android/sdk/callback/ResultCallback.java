package com.torrora.android.sdk.callback;

/** Result of one account-server call, delivered on the main looper. */
public interface ResultCallback<T> {
    void onSuccess(T result);

    void onFailed(ApiError error);
}
