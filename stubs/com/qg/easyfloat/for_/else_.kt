// Stand-in for the floating-window library's display helper: screen size in pixels.
package com.qg.easyfloat.for_

import android.content.Context

object else_ {
    @JvmStatic fun final__3(context: Context?): Int = context?.resources?.displayMetrics?.heightPixels ?: 0

    @JvmStatic fun do__3(context: Context?): Int = context?.resources?.displayMetrics?.widthPixels ?: 0
}
