/*
 * Sends a completed-registration event to AppsFlyer with the sign-up method and the user id, which
 * becomes an empty string when null.
 */
package com.torrora.android.sdk.analytics

import com.appsflyer.AFInAppEventParameterName
import com.appsflyer.AFInAppEventType
import com.appsflyer.AppsFlyerLib
import com.torrora.android.sdk.SdkManager

object AnalyticsTracker {
    fun trackNewUser(uid: String?, name: String?, openType: String) {
        // Without a current activity there is no context, so the event is silently dropped.
        val ctx = SdkManager.getInstance().currentActivity ?: return
        val values = hashMapOf<String, Any>(
            AFInAppEventParameterName.REGISTRATION_METHOD to openType,
            AFInAppEventParameterName.CUSTOMER_USER_ID to (uid ?: "")
        )
        AppsFlyerLib.getInstance().logEvent(ctx.applicationContext, AFInAppEventType.COMPLETE_REGISTRATION, values)
    }
}
