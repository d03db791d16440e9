package com.torrora.android.sdk.manager

import android.view.MotionEvent
import android.view.View

/** Hooks a float calls while it is dragged, touched or dismissed. */
interface OnInvokeView {
    fun dragStart(receiver: View): () -> Unit
    fun dismiss(): () -> Unit
    fun touchEvent(): View.(MotionEvent) -> Unit
    fun drag(): View.(MotionEvent) -> Unit
    fun dragEnd(): View.() -> Unit
}
