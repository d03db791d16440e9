/*
 * Singleton store for the SDK's init, session and user state, filled by plain setters and by parse
 * methods that turn server JSON into LoginData, BindInfo and UserCenterData. parseLoginData is the
 * login entry point: it stores the token, user and tips, records the login type, and for new users
 * reports analytics and notifies the login callback. toQGUserData and getUserBindInfo then build
 * public QGUserData and QGUserBindInfo objects from the stored UserData. clearSession ends a user
 * session but keeps init-level values such as initData, region, channel, lang, sessionId, the
 * enabled flag and notices.
 */
package com.torrora.android.sdk.manager

import android.util.Log
import com.google.gson.Gson
import com.torrora.android.sdk.SdkManager
import com.torrora.android.sdk.analytics.AnalyticsTracker
import com.torrora.android.sdk.bean.QGRoleInfo
import com.torrora.android.sdk.bean.QGUserBindInfo
import com.torrora.android.sdk.bean.QGUserData
import com.torrora.android.sdk.http.bean.InitData
import com.torrora.android.sdk.http.bean.LoginData
import com.torrora.android.sdk.http.bean.NoticeBean
import com.torrora.android.sdk.http.bean.UserCenterData
import com.torrora.android.sdk.http.bean.UserData
import com.torrora.android.sdk.innerbean.BindInfo
import com.torrora.android.sdk.model.LoginStateHolder

object UserDataManager {
    private var userData: UserData? = null
    private var authToken: String? = null
    private var tips: String? = null
    private var enabled = false
    private var ready = false
    /**
     * Starts as an empty InitData rather than null, so getInitData never returns null.
     */
    private var initData: InitData = InitData()
    private var userCenterData: UserCenterData? = null
    private var notices: List<NoticeBean> = emptyList()
    private var roleInfo: QGRoleInfo? = null
    private var sessionId: String = ""
    private var channel: String = ""
    private var lang: String = ""
    private var region: String = ""

    fun getInitData(): InitData = initData
    fun getRegion(): String = region
    fun getChannel(): String = channel
    fun getLang(): String = lang
    fun getSessionId(): String = sessionId
    fun getUserCenterData(): UserCenterData? = userCenterData
    fun getAuthToken(): String? = authToken
    fun getUserData(): UserData? = userData
    fun isEnabled(): Boolean = enabled
    fun getTips(): String? = tips
    fun isReady(): Boolean = ready
    fun getNotices(): List<NoticeBean> = notices
    /**
     * Needs both a stored UserData and a non-empty token; after clearSession this is false because
     * userData is null, even though authToken is kept.
     */
    fun isLoggedIn() = userData != null && !authToken.isNullOrEmpty()

    fun setInitData(data: InitData) {
        initData = data
    }

    fun setRegion(value: String) {
        region = value
    }

    fun setChannel(value: String) {
        channel = value
    }

    fun setLang(value: String) {
        lang = value
    }

    fun setSessionId(value: String) {
        sessionId = value
    }

    fun setRoleInfo(value: QGRoleInfo?) {
        roleInfo = value
    }

    fun setEnabled(value: Boolean) {
        enabled = value
    }

    fun setReady(value: Boolean) {
        ready = value
    }

    fun setTips(value: String?) {
        tips = value
    }

    fun setNotices(value: List<NoticeBean>) {
        notices = value
    }

    fun setAuthToken(value: String?) {
        authToken = value
    }

    fun setUserData(data: UserData?) {
        userData = data
    }

    /**
     * Leaves authToken and the init-level fields untouched; the next parseLoginData overwrites the
     * token.
     */
    fun clearSession() {
        userData = null
        tips = null
        userCenterData = null
        ready = false
        roleInfo = null
    }

    fun setUserCenterData(data: UserCenterData?) {
        userCenterData = data
    }

    /**
     * Returns null when no user is stored; otherwise copies the stored UserData into a new
     * QGUserData.
     */
    fun toQGUserData(): QGUserData? {
        val info = userData
        if (info == null) {
            return null
        } else {
            val userData = QGUserData()
            userData.setUid(info.getUid())
            userData.setDisplayUid(info.displayUid)
            userData.setUserName(info.username)
            userData.setToken(info.token)
            userData.isGuest = info.isGuest
            userData.setNewUser(info.isNewUser)
            userData.isPreReg = info.isPreRegister
            // A null, empty or "0" openType falls back by guest flag: openType "0" with isGuest
            // true gives "1", and null with isGuest false gives "13"; any other value, such as
            // "5", passes through unchanged.
            val openType = if (!info.openType.isNullOrEmpty()) {
                if (info.openType != "0") {
                    info.openType.toString()
                } else {
                    if (info.isGuest) "1" else "13"
                }
            } else {
                if (info.isGuest) "1" else "13"
            }
            userData.setOpenType(openType)
            return userData
        }
    }

    /**
     * Starts from a default QGUserBindInfo and overwrites fields only for providers whose bind
     * entry is present, so with no user or no bindInfo every field keeps its default.
     */
    fun getUserBindInfo(): QGUserBindInfo {
        val data = QGUserBindInfo()
        getUserData()?.bindInfo?.apply {
            bindFB?.let {
                data.isBindFacebook = it.isBind
                data.fbAccountName = it.otherAccountName
            }
            bindGoogle?.let {
                data.isBindGoogle = it.isBind
                data.googleAccountName = it.otherAccountName
            }
            bindEmail?.let {
                data.isBindEmail = it.isBind
                data.emailAccountName = it.otherAccountName
            }
            bindVK?.let {
                data.isBindVk = it.isBind
                data.vkAccountName = it.otherAccountName
            }
            bindPlay?.let {
                data.isBindPlay = it.isBind
                data.playAccountName = it.otherAccountName
            }
            bindLine?.let {
                data.isBindLine = it.isBind
                data.lineAccountName = it.otherAccountName
            }
            bindTwitter?.let {
                data.isBindTwitter = it.isBind
                data.twitterAccountName = it.otherAccountName
            }
            bindNaver?.let {
                data.isBindNaver = it.isBind
                data.naverAccountName = it.otherAccountName
            }
            // Only the bind flag is copied for this entry; no account name is set.
            bd94hi?.let {
                data.isBind94Hi = it.isBind
            }
            bdTapTap?.let {
                data.isBindTapTap = it.isBind
                data.tapTapAccountName = it.otherAccountName
            }
            bdPPID?.let {
                data.isBindPPID = it.isBind
                data.ppidAccountName = it.otherAccountName
            }
            signApple?.let {
                data.isBindApple = it.isBind
                data.appleAccountName = it.otherAccountName
            }
        }

        return data
    }

    fun parseLoginData(dataStr: String, type: Int): Boolean {
        try {
            // A null parse result skips these updates, so the previous token, user and tips stay
            // while the login type below is still recorded and true is returned.
            Gson().fromJson(dataStr, LoginData::class.java)?.let { data ->
                setAuthToken(data.authToken)
                setUserData(data.userData)
                setTips(data.tips)
            }
            LoginStateHolder.getInstance().loginType = type
            val user = getUserData()
            if (user != null && user.isNewUser) {
                val uid = user.uid
                val username = user.username
                val openType = user.openType
                Log.d("QGDataManager", "new User:$uid $openType")
                AnalyticsTracker.trackNewUser(uid, username, "$openType")
                // The login callback is reached only for new users; logins of existing users
                // return without calling it here.
                if (SdkManager.getCallbackHolder().loginCallback != null) {
                    SdkManager.getCallbackHolder().loginCallback.succeed(uid, username)
                }
            }
            return true
        } catch (e: Exception) {
            // Any exception yields false, including one thrown by the analytics or login callback
            // after the token and user were already stored.
            Log.w("QGDataManager", "parseLoginData ${e.message}")
            return false
        }
    }

    fun parseBindData(dataStr: String?) {
        try {
            // If no user is stored, the parsed BindInfo is discarded and the method finishes
            // without logging.
            Gson().fromJson(dataStr, BindInfo::class.java)?.let { data ->
                userData?.bindInfo = data // 直接更新字段
            }
        } catch (e: Exception) {
            Log.w("QGDataManager", "parseBindData ${e.message}")
        }
    }

    fun parseUserCenterData(dataStr: String?): Boolean {
        try {
            // A null result keeps the old UserCenterData but still returns true; only a parse
            // exception returns false.
            Gson().fromJson(dataStr, UserCenterData::class.java)?.let { data ->
                setUserCenterData(data)
            }
            return true
        } catch (e: Exception) {
            Log.w("QGDataManager", "parseUserCenterData ${e.message}")
            return false
        }
    }
}
