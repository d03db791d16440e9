/*
 * The three display states a float can be in.
 */
package com.torrora.android.sdk.manager

enum class FloatState { NO_SHOWING, WHOLE_SHOWING, MENU_SHOWING }
