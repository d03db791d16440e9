/*
 * Converts dp to pixels and turns the agreement string into a tappable link that opens the
 * agreement URL in a viewer.
 */
package com.torrora.android.sdk.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.torrora.android.sdk.R

object DensityUtil {
    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.625 gives 26.25,
     * plus 0.5 is 26.75, which becomes 26px.
     */
    fun dp2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    // Links the part of the agreement text after its first space (all of it when there is none).
    fun setAgreementLink(activity: Activity, tv: TextView?) {
        if (tv == null) return
        val text = activity.getString(R.string.qg_agreement_text)
        val s = SpannableString(text)
        s.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                try {
                    // Any exception from starting the viewer, such as no app for the URL, is
                    // caught, so the tap does nothing.
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.qg_agreement_url))))
                } catch (e: Exception) {
                }
            }
        }, text.indexOf(' ') + 1, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv.text = s
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        tv.movementMethod = LinkMovementMethod.getInstance()
    }
}
