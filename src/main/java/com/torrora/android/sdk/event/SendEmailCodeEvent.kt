/*
 * LoginActivity posts it on EventBus with status send_code.success or send_code.failed.
 */
package com.torrora.android.sdk.event

class SendEmailCodeEvent(val status: String)
