/*
 * Has no members, so an instance holds no data.
 */
package com.torrora.android.sdk.http.bean;

public class UserCenterData {
}
