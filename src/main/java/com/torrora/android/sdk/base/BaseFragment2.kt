/*
 * A template fragment: onCreateView inflates getLayoutId without attaching it to the container,
 * then calls initView on the new view and initData, in that order, so initData can use views that
 * initView has already set up.
 */
package com.torrora.android.sdk.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

abstract class BaseFragment2 : BaseFragment() {
    abstract fun getLayoutId(): Int
    abstract fun initView(view: View)
    abstract fun initData()

    // Asked by BaseActivity on Back; true consumes it.
    open fun onBackPressed(): Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(getLayoutId(), container, false).also { initView(it); initData() }
}
