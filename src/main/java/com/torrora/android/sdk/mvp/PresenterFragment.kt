/*
 * Fragment base that creates its presenter in onCreate and can lay one centred progress spinner
 * over the host activity's content view.
 */
package com.torrora.android.sdk.mvp

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.torrora.android.sdk.base.BaseFragment2

abstract class PresenterFragment<V, P : BasePresenter<V>> : BaseFragment2() {
    /**
     * This is lateinit, so reading presenter before onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: P
    private var loading: ProgressBar? = null

    abstract fun createPresenter(): P

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = createPresenter()
    }

    // A spinner over the activity's content until hideLoading.
    fun showLoading() {
        // A second call while the spinner is shown does nothing, so at most one spinner is added.
        if (loading != null) return
        // With no attached activity or no content view, nothing is shown and loading stays null.
        val root = activity?.findViewById<ViewGroup>(android.R.id.content) ?: return
        loading = ProgressBar(root.context).also {
            root.addView(it, FrameLayout.LayoutParams(-2, -2, Gravity.CENTER))
        }
    }

    fun hideLoading() {
        // The spinner is removed through its own parent; calling this when nothing is shown does
        // nothing.
        loading?.let { (it.parent as? ViewGroup)?.removeView(it) }
        loading = null
    }
}
