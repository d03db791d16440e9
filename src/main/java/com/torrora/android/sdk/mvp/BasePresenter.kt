package com.torrora.android.sdk.mvp

import java.lang.ref.WeakReference

open class BasePresenter<V>(view: V) {
    private val viewRef = WeakReference(view)

    // Null once the view is collected.
    fun currentView(): V? = viewRef.get()
}
