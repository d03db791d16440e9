/*
 * The game's single entry point into the SDK: the game calls init with an SDKCallback, then
 * forwards its activity lifecycle here, and uses login, role, bind and pay requests. Each callback
 * is stored in CallbackRegistry and read back from there when a result arrives, so a result goes
 * to the most recently registered callback, not to the one passed with that request. SdkManager
 * holds the current activity, which the lifecycle methods keep up to date and which ctx() and
 * SdkManager.logout rely on. Login state in UserDataManager gates role submission, binding,
 * payment and the user center. Payment chains server order creation, the store purchase and server
 * order completion.
 */
package com.torrora.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.qg.billing.BillingClient;
import com.qg.signin.ProviderSignIn;
import com.torrora.android.sdk.activity.CheckActivity;
import com.torrora.android.sdk.bean.QGOrderInfo;
import com.torrora.android.sdk.bean.QGRoleInfo;
import com.torrora.android.sdk.bean.QGUserBindInfo;
import com.torrora.android.sdk.bean.QGUserData;
import com.torrora.android.sdk.callback.ApiError;
import com.torrora.android.sdk.callback.ResultCallback;
import com.torrora.android.sdk.firebase.FirebaseManager;
import com.torrora.android.sdk.firebase.HWFirebaseCallback;
import com.torrora.android.sdk.http.bean.InitData;
import com.torrora.android.sdk.http.bean.UserData;
import com.torrora.android.sdk.login.LoginApi;
import com.torrora.android.sdk.login.LoginActivity;
import com.torrora.android.sdk.login.ui.ConfirmDialog;
import com.torrora.android.sdk.manager.CallbackRegistry;
import com.torrora.android.sdk.manager.FloatManager;
import com.torrora.android.sdk.manager.UserDataManager;
import com.torrora.android.sdk.model.QGUserHolder;
import com.torrora.android.sdk.user.activity.TrashAccountActivity;
import com.torrora.android.sdk.user.activity.UserCenterActivity;
import com.torrora.android.sdk.util.SettingsStore;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.UUID;

/** The SDK's facade for the game. Callbacks go into CallbackRegistry and are read back from there. */
public class QuickGameManager {
    private static final String TAG = "QGSDK";
    private static final QuickGameManager INSTANCE = new QuickGameManager();
    /**
     * Shared by every role submission; it only logs, so the game never hears whether a role
     * reached the server.
     */
    private static final ResultCallback<JSONObject> LOG_CB = new ResultCallback<JSONObject>() {
        @Override
        public void onSuccess(JSONObject result) {
            Log.d(TAG, "role sent");
        }

        @Override
        public void onFailed(ApiError error) {
            Log.w(TAG, "role failed: " + error.getMessage());
        }
    };
    /**
     * Created lazily by getFirebaseManager with the first activity passed in and then reused;
     * activities passed in later calls are ignored.
     */
    private FirebaseManager firebaseManager;

    /**
     * Registered by init. onInitFinished comes from the server init result, onLogout from
     * SdkManager.logout, and onGooglePlaySub only after a subscription order is completed.
     */
    public interface SDKCallback {
        void onInitFinished(boolean isSuccess, String msg);

        void onLoginFinished(QGUserData data, QGUserHolder holder);

        void onLogout();

        void onGooglePlaySub(String sku, String sdkOrderId, boolean isSub, boolean isAck);
    }

    /**
     * A class with empty bodies rather than an interface, so callers override only the events they
     * care about.
     */
    public static class QGUserBindCallback {
        public void onBindInfoChanged(String uid, boolean isSuccess, QGUserBindInfo info) {
        }

        public void onexitUserCenter() {
        }
    }

    public interface QGPaymentCallback {
        void onPaySuccess(String sdkOrderId, String cpOrderId, String email, String msg);

        void onPayFailed(String sdkOrderId, String cpOrderId, String msg);

        void onPayCancel(String sdkOrderId, String cpOrderId, String msg);
    }

    public interface CustomerServiceCallback {
        void onResult(String msg);
    }

    public static QuickGameManager getInstance() {
        return INSTANCE;
    }

    /**
     * Requires a current activity, set by init, onCreate, onStart or onResume; before any of
     * those, getCurrentActivity returns null and this call throws NullPointerException.
     */
    private static Context ctx() {
        return SdkManager.getInstance().getCurrentActivity().getApplicationContext();
    }

    public void init(final Activity activity, String productCode, SDKCallback callback) {
        // The callback is stored first because both init result handlers read it back from the
        // registry rather than using the parameter.
        CallbackRegistry.INSTANCE.setSdkCallback(callback);
        SdkManager.getInstance().setCurrentActivity(activity);
        // Each init starts a new session id.
        UserDataManager.INSTANCE.setSessionId(UUID.randomUUID().toString());
        Context app = activity.getApplicationContext();
        // Failures in any analytics setup are only logged, so init still goes on to the server
        // call.
        try {
            FacebookSdk.setApplicationId(app.getString(R.string.facebook_app_id));
            FacebookSdk.setClientToken(app.getString(R.string.facebook_client_token));
            FacebookSdk.sdkInitialize(app);
            AppsFlyerLib.getInstance().init(app.getString(R.string.appsflyer_dev_key), null, app);
            AppsFlyerLib.getInstance().start(app);
            // The Firebase app is created only when none exists yet, so a second init does not try
            // to create the default app again.
            if (FirebaseApp.getApps(app).isEmpty()) {
                FirebaseApp.initializeApp(app, new FirebaseOptions.Builder().setApplicationId("1:0:android:0")
                        .setProjectId("qg-demo").setApiKey("qg-demo-key").build());
            }
        } catch (Exception e) {
            Log.w(TAG, "analytics setup: " + e.getMessage());
        }
        LoginApi.INSTANCE.init(productCode, getDeviceId(activity), new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                InitData init = new Gson().fromJson(data.toString(), InitData.class);
                // The SDK is enabled before the game is told init succeeded, so requests made from
                // onInitFinished already see it enabled.
                UserDataManager.INSTANCE.setInitData(init);
                UserDataManager.INSTANCE.setEnabled(true);
                CallbackRegistry.INSTANCE.getSdkCallback().onInitFinished(true, "init success");
                String v = init.getVersion() == null ? null : init.getVersion().getVersionName();
                // The update tip opens when the server names a version that differs from the
                // stored one, for example server "1.2.0" against stored "1.1.0"; a missing server
                // version skips the check.
                if (v != null && !v.equals(SettingsStore.getCurrentVersion(activity))) {
                    CheckActivity.launch(activity);
                }
            }

            @Override
            public void onFailed(ApiError error) {
                CallbackRegistry.INSTANCE.getSdkCallback().onInitFinished(false, error.getMessage());
            }
        });
    }

    /** Made once and kept. */
    public String getDeviceId(Context context) {
        // A null or empty stored id counts as none and is replaced.
        String id = SettingsStore.getDeviceId(context);
        if (id == null || id.isEmpty()) {
            id = UUID.randomUUID().toString();
            SettingsStore.setDeviceId(context, id);
        }
        return id;
    }

    public void onCreate(final Activity activity) {
        SdkManager.getInstance().setCurrentActivity(activity);
        FloatManager.INSTANCE.updateOffset(activity);
        // Menu indexes: 1 opens the user center, 2 asks for confirmation and logs out through
        // SdkManager so the game also gets onLogout, and any other index opens
        // TrashAccountActivity with a flag that is true only for 3; for example, index 4 passes
        // false.
        FloatManager.INSTANCE.setMenuCallback((row, index) -> {
            if (index == 1) {
                enterUserCenter(activity);
            } else if (index == 2) {
                new ConfirmDialog(activity, false, new ConfirmDialog.Listener() {
                    @Override
                    public void onLeftClick() {
                    }

                    @Override
                    public void onRightClick() {
                        SdkManager.getInstance().logout(activity);
                    }

                    @Override
                    public void onCloseClick() {
                    }
                }).show();
            } else {
                TrashAccountActivity.launch(activity, index == 3);
            }
        });
        FloatManager.INSTANCE.setClickListener(v -> enterUserCenter(activity));
    }

    public void onStart(Activity activity) {
        // Each lifecycle entry that sets the current activity keeps ctx() and SdkManager.logout
        // pointed at the activity now in front.
        SdkManager.getInstance().setCurrentActivity(activity);
    }

    public void onResume(Activity activity) {
        SdkManager.getInstance().setCurrentActivity(activity);
        FloatManager.INSTANCE.onResume(activity);
    }

    public void onPause(Activity activity) {
        FloatManager.INSTANCE.onPause(activity);
    }

    public void onStop(Activity activity) {
        Log.d(TAG, "onStop");
    }

    public void onDestroy(Activity activity) {
        FloatManager.INSTANCE.reset();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult " + requestCode);
    }

    public void login(Activity activity) {
        LoginActivity.launch(activity);
    }

    public void freeLogin(Activity activity) {
        LoginActivity.freeLogin(activity);
    }

    /**
     * Clears the session, the stored token and the float menu only; it does not call onLogout,
     * which SdkManager.logout adds for logouts started from SDK screens.
     */
    public void logout(Activity activity) {
        UserDataManager.INSTANCE.clearSession();
        SettingsStore.setToken(activity.getApplicationContext(), null);
        FloatManager.INSTANCE.logout();
    }

    public void enterUserCenter(Activity activity) {
        // Does nothing when no user is logged in.
        if (UserDataManager.INSTANCE.isLoggedIn()) {
            UserCenterActivity.launch(activity);
        }
    }

    public void updateRoleInfo(boolean isCreate, QGRoleInfo role) {
        // The role is stored even when logged out, but it is sent to the server only while a user
        // is logged in.
        UserDataManager.INSTANCE.setRoleInfo(role);
        if (UserDataManager.INSTANCE.isLoggedIn()) {
            LoginApi.INSTANCE.submitRole(role, isCreate, LOG_CB);
        }
    }

    public void submitRoleInfo(String roleId, QGRoleInfo role) {
        // Delegates as an update, never as a role creation.
        updateRoleInfo(false, role);
    }

    public void logEvent(String name, Bundle params) {
        // Uses ctx(), so a current activity must be set first.
        FirebaseAnalytics.getInstance(ctx()).logEvent(name, params);
    }

    public void logCreateRoleEvent(String roleId, String roleName) {
        Bundle b = new Bundle();
        b.putString(FirebaseAnalytics.Param.ITEM_ID, roleId);
        b.putString(FirebaseAnalytics.Param.CHARACTER, roleName);
        logEvent("create_role", b);
    }

    public void logPurchaseEvent(String productId, String currency, double price) {
        Bundle b = new Bundle();
        b.putString(FirebaseAnalytics.Param.ITEM_ID, productId);
        b.putString(FirebaseAnalytics.Param.CURRENCY, currency);
        b.putDouble(FirebaseAnalytics.Param.VALUE, price);
        logEvent(FirebaseAnalytics.Event.PURCHASE, b);
    }

    public void logInitiateCheckoutEvent(String priceDesc, String productId, String skuType, int diamondNum,
                                         boolean paymentInfoAvailable, String currency, double price) {
        Bundle b = new Bundle();
        b.putString(AppEventsConstants.EVENT_PARAM_CONTENT, priceDesc);
        b.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, productId);
        b.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, skuType);
        b.putInt(AppEventsConstants.EVENT_PARAM_NUM_ITEMS, diamondNum);
        // The Facebook parameter takes a string, so the boolean is sent as "1" or "0".
        b.putString(AppEventsConstants.EVENT_PARAM_PAYMENT_INFO_AVAILABLE, paymentInfoAvailable ? "1" : "0");
        b.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency);
        // Logging errors are caught and logged so analytics never breaks checkout.
        try {
            AppEventsLogger.newLogger(ctx()).logEvent(AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT, price, b);
        } catch (Exception e) {
            Log.w(TAG, "checkout event: " + e.getMessage());
        }
    }

    public void logFbPurchase(double amount, String currency, Bundle params) {
        try {
            // Currency.getInstance throws for a null or unknown code such as "XYZ"; the catch
            // turns that into a warning, and null params become an empty Bundle.
            AppEventsLogger.newLogger(ctx()).logPurchase(BigDecimal.valueOf(amount), Currency.getInstance(currency),
                    params != null ? params : new Bundle());
        } catch (Exception e) {
            Log.w(TAG, "purchase event: " + e.getMessage());
        }
    }

    public void setFirbMsgCallback(Context context, final HWFirebaseCallback callback) {
        // The token result goes straight to the given callback: the token on success, or the error
        // message with false on failure.
        CallbackRegistry.INSTANCE.setFirebaseCallback(callback);
        try {
            FirebaseMessaging.getInstance().getToken()
                    .addOnSuccessListener(token -> callback.onGetToken(true, token))
                    .addOnFailureListener(e -> callback.onGetToken(false, e.getMessage()));
        } catch (Exception e) {
            // If getting the messaging instance throws, for example when Firebase is not
            // initialized, the failure is reported at once on the calling thread.
            callback.onGetToken(false, e.getMessage());
        }
    }

    public FirebaseManager getFirebaseManager(Activity activity) {
        if (firebaseManager == null) {
            firebaseManager = new FirebaseManager(activity);
        }
        return firebaseManager;
    }

    public QGUserBindInfo getUserBindInfo() {
        // Null whenever no user is logged in, so callers must handle null.
        return UserDataManager.INSTANCE.isLoggedIn() ? UserDataManager.INSTANCE.getUserBindInfo() : null;
    }

    public void setUserBindCallback(QGUserBindCallback callback) {
        CallbackRegistry.INSTANCE.setUserBindCallback(callback);
    }

    // Without a login nothing reaches the server, and the bind is reported as failed.
    public void bindUser(String type) {
        if (!UserDataManager.INSTANCE.isLoggedIn()) {
            bindDone(false);
            return;
        }
        // The provider account is fetched using the device id, and its openId and name are what
        // the server binds to the logged-in user.
        ProviderSignIn.Account acc = ProviderSignIn.signIn(type, getDeviceId(ctx()));
        LoginApi.INSTANCE.bind(type, acc.openId, acc.name, new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                UserDataManager.INSTANCE.parseBindData(data.toString());
                bindDone(true);
            }

            @Override
            public void onFailed(ApiError error) {
                Log.w(TAG, "bind failed: " + error.getMessage());
                bindDone(false);
            }
        });
    }

    /**
     * Reports through the registered bind callback with an empty uid when there is no user data,
     * and with null bind info when logged out.
     */
    private void bindDone(boolean ok) {
        UserData u = UserDataManager.INSTANCE.getUserData();
        CallbackRegistry.INSTANCE.getUserBindCallback().onBindInfoChanged(u == null ? "" : u.getUid(), ok, getUserBindInfo());
        if (ok) {
            // An open user center shows the new bind at once.
            EventBus.getDefault().post(getUserBindInfo());
        }
    }

    public void pay(final Activity activity, final QGOrderInfo order, QGRoleInfo role, QGPaymentCallback callback) {
        // The payment callback is stored before the login check, so the early failure below also
        // reaches it.
        CallbackRegistry.INSTANCE.setPaymentCallback(callback);
        final String cp = order.getProductOrderId();
        if (!UserDataManager.INSTANCE.isLoggedIn()) {
            // The SDK order id is empty because no server order exists yet.
            CallbackRegistry.INSTANCE.getPaymentCallback().onPayFailed("", cp, "not logged in");
            return;
        }
        LoginApi.INSTANCE.createOrder(order, role, new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                // optString yields an empty string when the server omits sdkOrderId.
                final String sdk = data.optString("sdkOrderId");
                BillingClient.purchase(activity, order.getGoodsId(), new BillingClient.PurchaseListener() {
                    @Override
                    public void onPurchased(String sku) {
                        // The server order is completed only after the store reports the purchase
                        // succeeded.
                        LoginApi.INSTANCE.finishOrder(sdk, new ResultCallback<JSONObject>() {
                            @Override
                            public void onSuccess(JSONObject r) {
                                QGUserBindInfo b = getUserBindInfo();
                                // The email is passed only when the user has bound one; otherwise
                                // it is an empty string.
                                String email = b != null && b.isBindEmail() ? b.getEmailAccountName() : "";
                                CallbackRegistry.INSTANCE.getPaymentCallback().onPaySuccess(sdk, cp, email, "paid");
                                // Subscription purchases, with sku type exactly "subs", are also
                                // reported through onGooglePlaySub with isSub and isAck both true.
                                if ("subs".equals(order.getSkuType())) {
                                    CallbackRegistry.INSTANCE.getSdkCallback().onGooglePlaySub(order.getGoodsId(), sdk, true, true);
                                }
                            }

                            @Override
                            public void onFailed(ApiError error) {
                                CallbackRegistry.INSTANCE.getPaymentCallback().onPayFailed(sdk, cp, error.getMessage());
                            }
                        });
                    }

                    @Override
                    public void onFailed(String reason) {
                        CallbackRegistry.INSTANCE.getPaymentCallback().onPayFailed(sdk, cp, reason);
                    }

                    @Override
                    public void onCanceled(String reason) {
                        CallbackRegistry.INSTANCE.getPaymentCallback().onPayCancel(sdk, cp, reason);
                    }
                });
            }

            @Override
            public void onFailed(ApiError error) {
                // Order creation failed, so there is no SDK order id to report.
                CallbackRegistry.INSTANCE.getPaymentCallback().onPayFailed("", cp, error.getMessage());
            }
        });
    }
}
