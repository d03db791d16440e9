/*
 * Callback for a tap on a menu row, given the row view and its index.
 */
package com.torrora.android.sdk.manager

import android.view.View

interface MenuClickCallback {
    fun onMenuClick(row: View, index: Int)
}
