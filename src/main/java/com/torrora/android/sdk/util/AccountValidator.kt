package com.torrora.android.sdk.util

import android.util.Patterns

object AccountValidator {
    fun isValidEmail(s: String?) = !s.isNullOrEmpty() && Patterns.EMAIL_ADDRESS.matcher(s).matches()

    // The server issues 6-digit codes.
    fun isValidCode(s: String?) = s != null && s.matches(Regex("[0-9]{6}"))

    // LoginFormView caps passwords at 20 and its watcher needs 6.
    fun isValidPassword(s: String?) = s != null && s.length in 6..20
}
