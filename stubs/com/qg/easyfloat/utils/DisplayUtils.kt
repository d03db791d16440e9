// Stand-in for the floating-window library's display helper: screen size in pixels.
package com.qg.easyfloat.utils

import android.content.Context

object DisplayUtils {
    @JvmStatic fun getScreenHeight(context: Context?): Int = context?.resources?.displayMetrics?.heightPixels ?: 0

    @JvmStatic fun getScreenWidth(context: Context?): Int = context?.resources?.displayMetrics?.widthPixels ?: 0
}
