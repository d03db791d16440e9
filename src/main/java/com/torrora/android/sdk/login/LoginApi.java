/*
 * Maps each public method to a call made of an action name, a login type, an auth-token flag and
 * alternating key/value body arguments. call reads the session id and auth token on the caller's
 * thread. It then builds, posts and parses the request on a single daemon thread, so requests run
 * one at a time in the order they were submitted. deliver moves to the main looper and reports
 * non-zero codes as failures. For login types, it first stores the user, saves the token, tells
 * the SDK callback and shows the float view, and only then passes the data to cb.
 */
package com.torrora.android.sdk.login;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.torrora.android.sdk.QuickGameManager;
import com.torrora.android.sdk.R;
import com.torrora.android.sdk.SdkManager;
import com.torrora.android.sdk.bean.QGOrderInfo;
import com.torrora.android.sdk.bean.QGRoleInfo;
import com.torrora.android.sdk.callback.ApiError;
import com.torrora.android.sdk.callback.ResultCallback;
import com.torrora.android.sdk.manager.CallbackRegistry;
import com.torrora.android.sdk.manager.FloatManager;
import com.torrora.android.sdk.manager.UserDataManager;
import com.torrora.android.sdk.model.QGUserHolder;
import com.torrora.android.sdk.stats.LoginStats;
import com.torrora.android.sdk.util.SettingsStore;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Scanner;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import org.json.JSONObject;

/**
 * Client of the account server: each call is one JSON POST to <qg_base_url>api/<action> on a
 * background thread; the answer's data (or an ApiError) reaches the callback on the main looper.
 * A login-type success completes the login here.
 */
public class LoginApi {
    public static final LoginApi INSTANCE = new LoginApi();
    /**
     * Login types are positive so that call's loginType > 0 test picks them out; 0 marks an
     * ordinary request. The type is passed on to UserDataManager.parseLoginData.
     */
    public static final int TYPE_PASSWORD = 1;
    public static final int TYPE_GUEST = 2;
    public static final int TYPE_TOKEN = 3;
    public static final int TYPE_THIRD = 4;
    public static final int TYPE_REGISTER = 5;
    /**
     * One daemon thread: requests queue in order and do not keep the process alive.
     */
    private final Executor io = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "qg-http");
        t.setDaemon(true);
        return t;
    });

    /**
     * Only records the page opening in LoginStats; sends no request.
     */
    public void initPage() {
        LoginStats.INSTANCE.pageOpened();
    }

    public void init(String productCode, String deviceId, ResultCallback<JSONObject> cb) {
        // Type 0 and no auth, so the init answer is just passed back to cb.
        call("init", 0, false, cb, "productCode", productCode, "deviceId", deviceId);
    }

    public void passwordLogin(String account, String password, ResultCallback<JSONObject> cb) {
        call("passwordLogin", TYPE_PASSWORD, false, cb, "account", account, "password", password);
    }

    public void guestLogin(ResultCallback<JSONObject> cb) {
        // The device id is read from the current activity on the caller's thread, before the
        // request is queued.
        call("guestLogin", TYPE_GUEST, false, cb, "deviceId", QuickGameManager.getInstance().getDeviceId(SdkManager.getInstance().getCurrentActivity()));
    }

    public void tokenLogin(String authToken, ResultCallback<JSONObject> cb) {
        call("tokenLogin", TYPE_TOKEN, false, cb, "authToken", authToken);
    }

    public void registerWithCode(String email, String code, String password, ResultCallback<JSONObject> cb) {
        call("registerWithCode", TYPE_REGISTER, false, cb, "email", email, "code", code, "password", password);
    }

    public void sendVerifyCode(String email, int type, ResultCallback<JSONObject> cb) {
        // type goes into the body as a number, for example 2 for a password reset.
        call("sendVerifyCode", 0, false, cb, "email", email, "type", type);
    }

    public void registerByEmail(String email, String password, String code, String referralCode, ResultCallback<JSONObject> cb) {
        // Uses the register login type, so a successful registration also completes a login.
        call("registerByEmail", TYPE_REGISTER, false, cb, "email", email, "password", password, "code", code,
                "referralCode", referralCode);
    }

    public void thirdPartyLogin(String openType, String userOpenId, String userName, String accessToken, String appToken, ResultCallback<JSONObject> cb) {
        call("thirdPartyLogin", TYPE_THIRD, false, cb, "openType", openType, "openId", userOpenId, "userName", userName,
                "accessToken", accessToken, "appToken", appToken);
    }

    public void resetPassword(String email, String code, String newPassword, ResultCallback<JSONObject> cb) {
        // Type 0: a successful reset returns data but does not sign the user in.
        call("resetPassword", 0, false, cb, "email", email, "code", code, "password", newPassword);
    }

    public void bind(String type, String openId, String accountName, ResultCallback<JSONObject> cb) {
        // Needs the session's auth token, read when this method is called rather than when the
        // request runs.
        call("bind", 0, true, cb, "type", type, "openId", openId, "accountName", accountName);
    }

    public void deleteAccount(ResultCallback<JSONObject> cb) {
        call("deleteAccount", 0, true, cb);
    }

    public void cancelDeleteAccount(ResultCallback<JSONObject> cb) {
        call("cancelDeleteAccount", 0, true, cb);
    }

    public void submitRole(QGRoleInfo role, boolean isCreate, ResultCallback<JSONObject> cb) {
        // isCreate comes first, followed by the six role pairs that withRole appends.
        call("submitRole", 0, true, cb, withRole(role, "isCreate", isCreate));
    }

    public void createOrder(QGOrderInfo o, QGRoleInfo role, ResultCallback<JSONObject> cb) {
        // Every order getter is read on the caller's thread, and a null value leaves its key out
        // of the body.
        call("createOrder", 0, true, cb, withRole(role, "goodsId", o.getGoodsId(), "amount", o.getAmount(), "currency", o.getSuggestCurrency(),
                "productOrderId", o.getProductOrderId(), "extras", o.getExtrasParams(), "skuType", o.getSkuType(),
                "callbackURL", o.getCallbackURL(), "subject", o.getOrderSubject()));
    }

    public void finishOrder(String sdkOrderId, ResultCallback<JSONObject> cb) {
        call("finishOrder", 0, true, cb, "sdkOrderId", sdkOrderId);
    }

    /**
     * Appends six role key/value pairs (12 slots) after kv. A null role returns kv unchanged, so
     * the body has no role fields. For example, submitRole's 2 entries become 14: isCreate and its
     * value, then roleId through vipLevel.
     */
    private static Object[] withRole(QGRoleInfo r, Object... kv) {
        if (r == null) {
            return kv;
        }
        Object[] a = Arrays.copyOf(kv, kv.length + 12);
        System.arraycopy(new Object[]{"roleId", r.getRoleId(), "roleName", r.getRoleName(), "roleLevel", r.getRoleLevel(),
                "serverId", r.getServerId(), "serverName", r.getServerName(), "vipLevel", r.getVipLevel()}, 0, a, kv.length, 12);
        return a;
    }

    // kv: body keys and values; auth adds the session's auth token; loginType > 0 completes a login on success.
    private void call(String action, int loginType, boolean auth, ResultCallback<JSONObject> cb, Object... kv) {
        // Read before queuing, so a login that finishes later does not change the token of a call
        // already queued.
        String session = UserDataManager.INSTANCE.getSessionId();
        String token = auth ? UserDataManager.INSTANCE.getAuthToken() : null;
        io.execute(() -> {
            Context ctx = null;
            JSONObject data = null;
            int code;
            String msg;
            try {
                // The context comes from the current activity at run time. If there is none, the
                // exception is caught below like a network error and ctx stays null.
                ctx = SdkManager.getInstance().getCurrentActivity().getApplicationContext();
                // A null value removes the key in org.json, so calls without auth send no
                // authToken field.
                JSONObject body = new JSONObject().put("sessionId", session).put("authToken", token);
                // Pairs are read two at a time, and every key must be a String. An odd count or a
                // non-String key throws inside the try and becomes code -1.
                for (int i = 0; i < kv.length; i += 2) {
                    body.put((String) kv[i], kv[i + 1]);
                }
                // qg_base_url must end with a slash, because api/ and the action are appended
                // directly, giving a path ending in api/guestLogin.
                HttpURLConnection c = (HttpURLConnection) new URL(ctx.getString(R.string.qg_base_url) + "api/" + action).openConnection();
                // 15 seconds each for connecting and for reading; a timeout throws and becomes
                // code -1.
                c.setConnectTimeout(15000);
                c.setReadTimeout(15000);
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.toString().getBytes("UTF-8"));
                }
                // getInputStream throws for HTTP status 400 and above, so such answers are never
                // parsed and become code -1 with the exception's message.
                try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
                    // The \A delimiter makes next() return the whole body as one token. An empty
                    // body throws and ends as code -1.
                    JSONObject answer = new JSONObject(s.useDelimiter("\\A").next());
                    // A missing or non-integer code throws and becomes -1. When absent, msg
                    // becomes empty and data stays null.
                    code = answer.getInt("code");
                    msg = answer.optString("msg");
                    data = answer.optJSONObject("data");
                }
            } catch (Exception e) {
                code = -1;
                // Some exceptions have no message, so toString supplies the class name instead.
                msg = e.getMessage() != null ? e.getMessage() : e.toString();
            }
            // data is never null on delivery: failures and answers without a data object both get
            // an empty object.
            deliver(ctx, code, msg, data != null ? data : new JSONObject(), loginType, cb);
        });
    }

    private void deliver(Context ctx, int code, String msg, JSONObject data, int loginType, ResultCallback<JSONObject> cb) {
        // Posting to the main looper keeps callbacks on the UI thread, in the order the answers
        // arrived.
        new Handler(Looper.getMainLooper()).post(() -> {
            // Any non-zero code, including -1 for local failures, goes to onFailed, and none of
            // the login steps run.
            if (code != 0) {
                cb.onFailed(new ApiError(code, msg));
                return;
            }
            if (loginType > 0) {
                // These steps run before cb.onSuccess, so by then the user is stored, the token
                // saved and the game told. An absent authToken is saved as an empty string through
                // optString.
                UserDataManager.INSTANCE.parseLoginData(data.toString(), loginType);
                SettingsStore.setToken(ctx, data.optString("authToken"));
                CallbackRegistry.INSTANCE.getSdkCallback().onLoginFinished(UserDataManager.INSTANCE.toQGUserData(), new QGUserHolder(QGUserHolder.LOGIN_SUCCESS));
                Activity a = SdkManager.getInstance().getCurrentActivity();
                // With no current activity the float view is skipped, but the login still counts
                // as finished.
                if (a != null) {
                    FloatManager.INSTANCE.createWholeView(a);
                }
            }
            cb.onSuccess(data);
        });
    }
}
