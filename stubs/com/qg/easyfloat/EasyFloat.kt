// Stand-in for the floating-window library: shows a layout over an activity's content by tag;
// touching and moving it drags it and calls the OnInvokeView hooks.
package com.qg.easyfloat

import android.app.Activity
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import com.qg.easyfloat.enums.SidePattern
import com.torrora.android.sdk.manager.OnInvokeView
import kotlin.math.hypot

object EasyFloat {
    private class Shown(val view: View, val callback: OnInvokeView?, val activity: Activity)

    private val floats = HashMap<String, Shown>()

    fun with(activity: Activity) = Builder(activity)

    fun hide(tag: String) {
        floats[tag]?.view?.visibility = View.GONE
    }

    fun dismiss(tag: String, force: Boolean) {
        val f = floats.remove(tag) ?: return
        (f.view.parent as? ViewGroup)?.removeView(f.view)
        f.callback?.dismiss()?.invoke()
    }

    class Builder internal constructor(private val activity: Activity) {
        private var drag = false
        private var gravity = Gravity.TOP or Gravity.START
        private var x = 0
        private var y = 0
        private var layoutId = 0
        private var invokeView: ((View) -> Unit)? = null
        private var tag = "default"
        private var callback: OnInvokeView? = null

        /**
         * The side pattern is ignored here, so a dragged float stays wherever it is dropped,
         * unlike the library, which moves it to the chosen screen edge after a drag.
         */
        fun setSidePattern(side: SidePattern) = this
        fun setDragEnable(dragEnable: Boolean) = apply { drag = dragEnable }
        fun setGravity(gravity: Int, x: Int, y: Int) = apply { this.gravity = gravity; this.x = x; this.y = y }
        fun setLayout(layoutId: Int, invokeView: (View) -> Unit) = apply { this.layoutId = layoutId; this.invokeView = invokeView }
        fun setTag(tag: String) = apply { this.tag = tag }
        /**
         * This stub ignores the flag, while the library uses it to let an EditText inside the
         * float take focus and raise the soft keyboard.
         */
        fun hasEditText(hasEditText: Boolean) = this
        fun registerCallbacks(callback: OnInvokeView) = apply { this.callback = callback }

        fun show() {
            // A float left on a finished activity no longer holds its tag.
            val old = floats[tag]
            if (old != null && !old.activity.isFinishing && !old.activity.isDestroyed) {
                Log.w("EasyFloat", "float $tag already showing")
                return
            }
            val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
            val view = LayoutInflater.from(activity).inflate(layoutId, content, false)
            invokeView?.invoke(view)
            // Here the float becomes a child of the activity's content view and goes away with
            // that activity, unlike the library, which adds it as its own window through
            // WindowManager.
            content.addView(view, FrameLayout.LayoutParams(-2, -2, gravity).apply { leftMargin = x; topMargin = y })
            floats[tag] = Shown(view, callback, activity)
            if (drag) DragListener(view, callback).attach(view)
        }
    }

    /** On the root and on its clickable children, so a touch on a child drags too; a tap still clicks. */
    private class DragListener(val root: View, val callback: OnInvokeView?) : View.OnTouchListener {
        private var downX = 0f
        private var downY = 0f
        private var left = 0
        private var top = 0
        private var dragging = false

        fun attach(v: View) {
            if (v === root || v.isClickable) v.setOnTouchListener(this)
            if (v is ViewGroup) for (i in 0 until v.childCount) attach(v.getChildAt(i))
        }

        override fun onTouch(v: View, e: MotionEvent): Boolean {
            callback?.touchEvent()?.invoke(root, e)
            val lp = root.layoutParams as FrameLayout.LayoutParams
            val dx = e.rawX - downX
            val dy = e.rawY - downY
            when (e.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downX = e.rawX; downY = e.rawY; left = lp.leftMargin; top = lp.topMargin; dragging = false
                }
                MotionEvent.ACTION_MOVE -> {
                    if (!dragging && hypot(dx, dy) > ViewConfiguration.get(v.context).scaledTouchSlop) {
                        dragging = true
                        // The child saw the down: cancel its press so no click follows.
                        MotionEvent.obtain(e).apply { action = MotionEvent.ACTION_CANCEL; v.onTouchEvent(this); recycle() }
                        callback?.dragStart(root)?.invoke()
                    }
                    // dragStart may have dismissed this float.
                    if (dragging && root.parent != null) {
                        lp.leftMargin = left + dx.toInt()
                        lp.topMargin = top + dy.toInt()
                        root.layoutParams = lp
                        callback?.drag()?.invoke(root, e)
                    }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (dragging) {
                    dragging = false
                    callback?.dragEnd()?.invoke(root)
                    return true
                }
            }
            return dragging || v === root
        }
    }
}
