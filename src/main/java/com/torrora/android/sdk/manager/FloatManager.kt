/*
 * Shows a draggable floating icon in three forms: a whole icon, a half icon against a screen edge,
 * and a menu of four entries. All three forms share posX/posY and the state field. createWholeView
 * builds only when user data is present and state is NO_SHOWING, so every path that swaps views
 * sets state back first. onResume arms a three-second handler message that swaps the whole icon
 * for the half one. Clicking the whole icon opens the menu when SdkConfig enables the float, and
 * dragging the half icon or picking a menu entry rebuilds the whole icon.
 */
package com.torrora.android.sdk.manager

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.qg.easyfloat.EasyFloat
import com.qg.easyfloat.enums.SidePattern
import com.qg.easyfloat.utils.DisplayUtils
import com.torrora.android.sdk.R
import com.torrora.android.sdk.SdkManager
import com.torrora.android.sdk.util.DensityUtil
import com.torrora.android.sdk.util.SettingsStore
import com.torrora.android.sdk.utils.log.QGLog

// Float tags: "1" whole view, "2" half view, "3" menu view.
object FloatManager {
    /**
     * Pixel position shared by the whole, half and menu views. posX also chooses the side: any
     * value above 500 counts as the right edge.
     */
    private var posX = 0
    private var posY = 0

    // Message 1 collapses the whole float into the half view.
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 1) {
                // Drops any other queued collapse, so two scheduled messages produce only one half
                // view.
                removeMessages(1)
                // If SdkManager has no current activity, no half view is built.
                SdkManager.getInstance().currentActivity?.let { createHalfView(it) }
                EasyFloat.dismiss("1", true)
            }
        }

    }
    /**
     * Menu width in dp. createMenuView uses it to right-align the menu when the icon sits on the
     * right.
     */
    private var menuWidthDp = 315f
    /**
     * Receives the menu row and its index, 1 to 4. When it is null, menu clicks only close the
     * menu.
     */
    var menuCallback: MenuClickCallback? = null
    /**
     * Amount in dp that the menu is lifted above posY. At 0, menuY always equals posY.
     */
    private var halfMarginDp = 0f
    /**
     * createWholeView reads this as a gate, and onPause/onResume read it to decide what to do.
     */
    private var state = FloatState.NO_SHOWING
    /**
     * Gets clicks on the whole icon only when the float is disabled in SdkConfig.
     */
    var clickListener: View.OnClickListener? = null

    /**
     * Clears everything through logout, then moves the icon to the left edge at a third of the
     * screen height.
     */
    fun reset() {
        log("reset")
        logout()
        posX = 0
        posY = DisplayUtils.getScreenHeight(SdkManager.getInstance().currentActivity) / 3
    }

    fun logout() {
        log("logout")
        // Cancels a pending collapse so that no half view appears after logout.
        handler.removeMessages(1)
        EasyFloat.hide("1")
        EasyFloat.dismiss("1", true)
        EasyFloat.dismiss("2", true)
        EasyFloat.dismiss("3", true)
        state = FloatState.NO_SHOWING
    }

    /**
     * Uses a stored dp offset when it is positive. For example, 100 at density 2 gives posY = 200
     * px. Zero or a negative value falls back to a third of the screen height.
     */
    fun updateOffset(activity: Activity) {
        val defaultY = DisplayUtils.getScreenHeight(activity) / 3
        val offsetY = SettingsStore.getInt(activity, "FloatOffsetY")
        posY = if (offsetY > 0) DensityUtil.dp2px(activity, offsetY.toFloat()) else defaultY
    }

    fun createWholeView(activity: Activity) {
        log("createWholeView $posX $posY")
        // Both conditions are needed. Without the state check, repeated calls would stack another
        // whole view.
        if (UserDataManager.getUserData() != null && state == FloatState.NO_SHOWING) {
            EasyFloat.with(activity)
                .setSidePattern(SidePattern.RESULT_HORIZONTAL)
                .setDragEnable(true)
                .setGravity(Gravity.START, posX, posY)
                .setLayout(R.layout.qg_layout_floating_view) { bindWholeView(it) }
                .setTag("1")
                .registerCallbacks(WholeFloatCallback)
                .show()
            state = FloatState.WHOLE_SHOWING
        } else {
            log("createWholeView return")
        }
    }

    private fun bindWholeView(root: View) {
        val ivIcon = root.findViewById<ImageView>(R.id.iv_icon)
        if (ivIcon != null) {
            ivIcon.setOnClickListener { v: View ->
                log("onClick")
                // Opens the menu at the icon's current position, then dismisses tag "1".
                if (SdkConfig.getInstance().isFloatEnabled) {
                    val activity = SdkManager.getInstance().currentActivity
                    activity?.let { createMenuView(it) }
                    EasyFloat.dismiss("1", true)
                } else {
                    clickListener?.onClick(v)
                }
            }
        }
    }

    private fun createMenuView(activity: Activity) {
        log("createMenuView $posX $posY")
        // Example: posX 600 is over 500, so the right-hand layout is used and the menu is
        // right-aligned.
        val isRight = posX > 500
        val width = DisplayUtils.getScreenWidth(activity)
        // On the right side, the menu is placed against the screen edge. With a width of 1080 px
        // and a density of 3, menuX = 1080 − 945 = 135.
        val menuX = if (isRight) width - DensityUtil.dp2px(activity, menuWidthDp) else posX
        // Lifts the menu by halfMarginDp only when posY is larger than that margin, so menuY never
        // drops below 0 from this subtraction.
        val menuY =
            if (posY > DensityUtil.dp2px(activity, halfMarginDp)) posY - DensityUtil.dp2px(
                activity,
                halfMarginDp
            ) else posY
        EasyFloat.with(activity)
            .setSidePattern(SidePattern.RESULT_HORIZONTAL)
            .setDragEnable(true)
            .setGravity(Gravity.START, menuX, menuY)
            .setLayout(if (isRight) R.layout.qg_layout_menu_float_right else R.layout.qg_layout_menu_float_left) {
                bindMenuItems(
                    activity, it
                )
            }
            .hasEditText(false)
            .setTag("3")
            .registerCallbacks(MenuFloatCallback)
            .show()
        state = FloatState.MENU_SHOWING
    }

    /**
     * Each view is looked up with ?., so a layout without one of these ids just skips that
     * listener.
     */
    private fun bindMenuItems(activity: Activity, root: View) {
        root.findViewById<ImageView>(R.id.icon)?.setOnClickListener {
            onHalfIconClick(
                activity, it
            )
        }
        val ll1 = root.findViewById<LinearLayout>(R.id.ll_menu1)
        ll1?.setOnClickListener { onLayout1Click(activity, ll1, it) }
        val ll2 = root.findViewById<LinearLayout>(R.id.ll_menu2)
        ll2?.setOnClickListener { onLayout2Click(activity, ll2, it) }
        val ll3 = root.findViewById<LinearLayout>(R.id.ll_menu3)
        ll3?.setOnClickListener { onLayout3Click(activity, ll3, it) }
        val ll4 = root.findViewById<LinearLayout>(R.id.ll_menu4)
        ll4?.setOnClickListener { onLayout4Click(activity, ll4, it) }
    }

    private fun onHalfIconClick(activity: Activity, view: View) {
        dismissFloat(activity, "3")
    }

    /**
     * Rows 2 to 4 follow the same pattern. The menu closes and the whole icon comes back before
     * the callback runs, so the callback sees the whole icon already rebuilt.
     */
    private fun onLayout1Click(activity: Activity, ll: LinearLayout, view: View) {
        dismissFloat(activity, "3")
        if (menuCallback != null) {
            menuCallback!!.onMenuClick(ll, 1)
        }
    }

    private fun onLayout2Click(activity: Activity, ll: LinearLayout, view: View) {
        dismissFloat(activity, "3")
        if (menuCallback != null) {
            menuCallback!!.onMenuClick(ll, 2)
        }
    }

    private fun onLayout3Click(activity: Activity, ll: LinearLayout, view: View) {
        dismissFloat(activity, "3")
        if (menuCallback != null) {
            menuCallback!!.onMenuClick(ll, 3)
        }
    }

    private fun onLayout4Click(activity: Activity, ll: LinearLayout, view: View) {
        dismissFloat(activity, "3")
        if (menuCallback != null) {
            menuCallback!!.onMenuClick(ll, 4)
        }
    }

    // Removes the float with the given tag and brings back the whole view.
    private fun dismissFloat(activity: Activity, tag: String) {
        // Works for any of the three tags: "2" from a half-view drag, "3" from the menu.
        EasyFloat.hide(tag)
        EasyFloat.dismiss(tag, true)
        // Must come before createWholeView, because that method returns early unless state is
        // NO_SHOWING.
        state = FloatState.NO_SHOWING
        createWholeView(activity)
    }

    /**
     * Builds the half icon at posY. On the right side it is shifted so that only half of a 55 dp
     * item shows.
     */
    private fun createHalfView(activity: Activity) {
        log("createHalfView $posX $posY")
        val isRight = posX > 500
        val width = DisplayUtils.getScreenWidth(activity)
        // Example: at density 2, 55 dp is 110 px, so itemWidth is 55 and x = width − 55.
        val itemWidth = DensityUtil.dp2px(activity, 55f) / 2
        EasyFloat
            .with(activity)
            .setSidePattern(SidePattern.RESULT_HORIZONTAL)
            .setDragEnable(true)
            .setGravity(Gravity.START, if (isRight) width - itemWidth else posX, posY)
            .setLayout(R.layout.qg_layout_hide_float) { view: View -> bindHalfView(isRight, view) }
            .hasEditText(false)
            .setTag("2")
            .registerCallbacks(HalfFloatCallback(activity))
            .show()
    }

    private fun bindHalfView(isRight: Boolean, view: View) {
        val ivIcon = view.findViewById<ImageView>(R.id.iv_icon)
        if (ivIcon != null) {
            ivIcon.setOnClickListener { onNoOpClick(it) }
            // The drawable is chosen by side so that it matches the edge the icon hugs.
            ivIcon.setImageResource(if (isRight) R.drawable.qg_float_main_icon_half_rs else R.drawable.qg_float_main_icon_half_ls)
        }
    }

    /**
     * Taps on the half icon do nothing; only a drag brings back the whole icon.
     */
    private fun onNoOpClick(view: View) {}

    /**
     * Stops the collapse timer. An open menu is closed, which also rebuilds the whole icon.
     */
    fun onPause(activity: Activity) {
        log("onPause $state")
        handler.removeMessages(1)
        when (state) {
            FloatState.MENU_SHOWING -> dismissFloat(activity, "3")
            else -> {}
        }
    }

    fun onResume(activity: Activity) {
        log("onResume $state")
        when (state) {
            FloatState.WHOLE_SHOWING -> {
                handler.removeMessages(1)
                // The old message is removed first, so resuming again restarts the full 3000 ms
                // wait instead of adding a second timer.
                handler.sendEmptyMessageDelayed(1, 3000)
            }

            else -> {}
        }
    }

    /**
     * Writes only when QGLog debug mode is on, under the tag "QGFloatManager".
     */
    private fun log(msg: String) {
        if (QGLog.getDebugMod()) {
            Log.d("QGFloatManager", msg)
        }
    }

    /**
     * Keeps the activity because dragStart needs one to rebuild the whole icon. The other hooks
     * only log and return empty lambdas.
     */
    internal class HalfFloatCallback(private val activity: Activity) : OnInvokeView {
        override fun dragStart(receiver: View): () -> Unit {
            log("dragStart")
            // Starting a drag on the half icon replaces it with the whole icon.
            dismissFloat(activity, "2")
            return { }
        }

        override fun dismiss(): () -> Unit {
            log("dismiss")
            return { }
        }

        override fun touchEvent(): (View.(motionEvent: MotionEvent) -> Unit) {
            log("touchEvent")
            return { }
        }

        override fun drag(): (View.(motionEvent: MotionEvent) -> Unit) {
            log("drag")
            return { }
        }

        override fun dragEnd(): (View.() -> Unit) {
            log("dragEnd")
            return { }
        }
    }

    /**
     * Shared by every whole view. Only dragStart has an effect beyond logging.
     */
    internal object WholeFloatCallback : OnInvokeView {
        override fun dismiss(): () -> Unit {
            log("dismiss")
            return { }
        }

        override fun touchEvent(): (View.(motionEvent: MotionEvent) -> Unit) {
            log("touchEvent")
            return { }
        }

        override fun drag(): (View.(motionEvent: MotionEvent) -> Unit) {
            log("drag")
            return { }
        }

        override fun dragEnd(): (View.() -> Unit) {
            log("dragEnd")
            return { }
        }

        override fun dragStart(receiver: View): () -> Unit {
            log("dragStart")
            // Cancels the pending collapse, but only while state is WHOLE_SHOWING, so the icon is
            // not turned into the half view in the middle of a drag.
            if (state == FloatState.WHOLE_SHOWING) {
                handler.removeMessages(1)
            }
            return { }
        }
    }

    /**
     * Every hook only logs and returns an empty lambda, so the menu does not react to drags.
     */
    internal object MenuFloatCallback : OnInvokeView {
        override fun dismiss(): () -> Unit {
            log("dismiss")
            return { }
        }

        override fun touchEvent(): (View.(motionEvent: MotionEvent) -> Unit) {
            log("touchEvent")
            return { }
        }

        override fun drag(): (View.(motionEvent: MotionEvent) -> Unit) {
            log("drag")
            return { }
        }

        override fun dragEnd(): (View.() -> Unit) {
            log("dragEnd")
            return { }
        }

        override fun dragStart(receiver: View): () -> Unit {
            log("dragStart")
            return { }
        }
    }
}
