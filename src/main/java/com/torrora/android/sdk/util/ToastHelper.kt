/*
 * Shows a short toast and skips it without error when the context is null.
 */
package com.torrora.android.sdk.util

import android.content.Context
import android.widget.Toast

object ToastHelper {
    fun showToast(context: Context?, msg: String?) {
        if (context != null) Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }
}
