/*
 * Connects the game engine with QuickGameManager: it starts the SDK, registers callbacks for init,
 * login, logout, account binding and push messages, and sends each result back to the engine
 * through MainActivity.SendMsgToUnity as a message name plus a string payload. One shared instance
 * holds the current login flags and the account, server and role fields. The purchase and
 * role-event methods fill these fields from JSON strings and then reuse them. InitSDK must run
 * before any other method, because it sets sdkInstance and the stored activity and context that
 * every other method uses. The lifecycle methods pass the host activity's events on to the SDK.
 */
package com.dranoro.plugins;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.messaging.RemoteMessage;
import com.torrora.android.sdk.QuickGameManager;
import com.torrora.android.sdk.bean.QGOrderInfo;
import com.torrora.android.sdk.bean.QGRoleInfo;
import com.torrora.android.sdk.bean.QGUserBindInfo;
import com.torrora.android.sdk.bean.QGUserData;
import com.torrora.android.sdk.firebase.HWFirebaseCallback;
import com.torrora.android.sdk.model.QGUserHolder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKControler {
    public static final String TAG = "SDKControler";
    // QG Init params
    public Activity m_mainActivity;
    public Context m_mainContext;
    /**
     * Created on the first GetInstance call; callbacks such as the bind callback reach this same
     * object through it.
     */
    public static SDKControler _instance;
    /**
     * Null until InitSDK runs; every later method calls through it.
     */
    private QuickGameManager sdkInstance;
    /**
     * Holds the time InitSDK ran, in milliseconds since the epoch.
     */
    private long startSession = 0;

    private String account_token ="";
    private String account_id ="";
    private String account_name ="";
    /**
     * The server and role fields are overwritten by Mmai, SubmitExtraData and SetSDKUsedRoleInfo,
     * and Mmai copies them into the role info it sends with a payment.
     */
    private String server_id ="";
    private String server_name ="";
    private String role_id ="";
    private String role_name ="";
    private int roleLevel =0;
    private int vip =0;

    /**
     * Filled only on a successful login in onLoginFinished.
     */
    private String sdk_username ="";
    private String sdk_Uid ="";
    private String sdk_display_uid ="";
    private String sdk_fbUid ="";
    private String sdk_googleUid="";

    /**
     * Set from onInitFinished; freeLogin rebuilds the SDK when this is false.
     */
    private boolean init_status = false;
    /**
     * Set to true by freeLogin and to false by LoginOut. When init finishes successfully, a true
     * value starts an automatic free login.
     */
    private boolean login_status = false;

    //最後一次紀錄user已儲存的卡面
    String lastSaveRoleId = "";
    //最後一次紀錄user已儲存的區服
    String lastSaveAreaId = "";


    /**
     * Lazily creates the one instance. Later calls return the same object, so its state outlives a
     * single login.
     */
    public static SDKControler GetInstance() {
        if (_instance == null) {
            _instance = new SDKControler();
        }
        return _instance;
    }


    /**
     * Returns the string under key, or the given default if the key is missing or the lookup
     * fails; the parameter itself is reused as the result. Example: for {"a":"x"}, key "b" with
     * default "" gives "", and key "a" gives "x".
     */
    public static String getStringFromJsonObject(JSONObject obj, String key,String defaultValue){
        try {
            defaultValue = obj.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.e(TAG,"getStringFromJsonObject() key:" + key + ",defaultValue:" + defaultValue);
        }

        return defaultValue;
    }

    /**
     * The int overload works the same way with getInt. A numeric string such as "5" becomes 5,
     * while a missing or non-numeric value returns the default.
     */
    public static int getStringFromJsonObject(JSONObject obj, String key,int defaultValue){
        try {
            defaultValue = obj.getInt(key);
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.e(TAG,"getStringFromJsonObject() key:" + key + ",defaultValue:" + defaultValue);
        }

        return defaultValue;
    }

    // initial APP API
    public void InitSDK(Activity context, Context baseContext, Bundle instance)
    {
        Log.i("MainActivity", "SDKController InitSDK()");

        // Stored before the SDK is started because every callback below reads these two fields.
        m_mainActivity = context;
        m_mainContext = baseContext;

        startSession = System.currentTimeMillis();

        // ==SDK setting ==
        // 初始化sdk
        MainActivity.GetMainActivity().SendMsgToUnity("MSG_SEND_TO_SERVER","initSDK::{}");

        sdkInstance = QuickGameManager.getInstance();
        // The product code comes from the app's string resources. The callback object registered
        // here receives init, login, logout and subscription results for the rest of the session.
        sdkInstance.init(m_mainActivity, m_mainContext.getResources().getString(R.string.product_code), new QuickGameManager.SDKCallback() {
            @Override
            public void onInitFinished(boolean isSuccess, String msg) {
                // Recorded before the freeLogin call below, so freeLogin sees init as done and
                // goes straight to the SDK login instead of rebuilding the SDK again.
                init_status = isSuccess;
                String status = "";
                String devName = sdkInstance.getDeviceId(m_mainActivity);
                JSONObject parameters = new JSONObject();
                LogUtil.d(TAG, "onInitFinished() isSuccess:"+isSuccess);
                if (isSuccess) {
                    status = "Success";
                    LogUtil.d(TAG, "init success login_status:" + login_status);
                    //自動登入
                    if (login_status)
                    {
                        // login_status is true only if freeLogin was requested earlier, for
                        // example when it had to restart init, so the login resumes once init
                        // succeeds.
                        freeLogin();
                    }

                    MainActivity.GetMainActivity().SendMsgToUnity("MSG_SDK_INIT","SUCC");

                }else{
                    status = "Fail";
                    // On failure the user sees a long toast asking them to check the network and
                    // restart, and the engine gets MSG_SDK_INIT with FAIL.
                    Toast.makeText(m_mainActivity, "檢測網絡出錯，請嘗試切換網路確保網路通暢，退出客戶端重新登入遊戲", Toast.LENGTH_LONG).show();

                    LogUtil.d(TAG, "init failed :" + msg);
                    MainActivity.GetMainActivity().SendMsgToUnity("MSG_SDK_INIT", "FAIL");
                }

                // Runs for both outcomes. Example payload: initSdkCallBack::{"sdk_udid":"<device
                // id>","sdkStatus":"Fail"}.
                try {
                    parameters.put("sdk_udid", devName);
                    parameters.put("sdkStatus", status);
                    String param = "initSdkCallBack" + "::" + parameters.toString();
                    LogUtil.d(TAG, "init json:" + parameters.toString());
                    LogUtil.d(TAG, "init param:" + param);
                    MainActivity.GetMainActivity().SendMsgToUnity( "MSG_SEND_TO_SERVER" , param);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoginFinished(QGUserData data, QGUserHolder holder) {
                LogUtil.d(TAG, "onLoginFinished() statteCode:"+holder.getStateCode() );
                LogUtil.d(TAG, "onLoginFinished() QGUserHolder.LOGIN_SUCCESS:"+QGUserHolder.LOGIN_SUCCESS );
                // State code 3 is forwarded as loginFail and 2 as loginCancel; any other
                // non-success code sends nothing to the engine.
                if (holder.getStateCode() == QGUserHolder.LOGIN_SUCCESS) {

                    // The user ids and names are kept here for later reads.
                    sdk_Uid = data.getUid();
                    sdk_display_uid = data.getdisplayUid();
                    sdk_username = data.getUserName();
                    sdk_fbUid = data.getFBUid();
                    sdk_googleUid = data.getGoogleUid();

                    // Reports the login to Firebase, labelled with the open type the SDK returned.
                    QuickGameManager.getInstance().getFirebaseManager(m_mainActivity).logLoginEvent(data.getOpenType());
                    LogUtil.d(TAG,"Uid:" + data.getUid());
                    LogUtil.d(TAG,",UserName:" + data.getUserName());
                    LogUtil.d(TAG,",displayUid:" + data.getdisplayUid());
                    // the login token is a credential and is not written to the log
                    LogUtil.d(TAG,",Token:" + (data.getToken() == null ? "null" : "<hidden>"));
                    LogUtil.d(TAG,",FBUid:" + data.getFBUid());
                    LogUtil.d(TAG,",GoogleUid:" + data.getGoogleUid());
                    LogUtil.d(TAG,",OpenType:" + data.getOpenType());
                    LogUtil.d(TAG,",isGuest:" + data.isGuest());

                    // The user id and token go to MainActivity, which takes over the rest of the
                    // game login.
                    MainActivity.GetMainActivity().SetUserId(data.getUid());
                    MainActivity.GetMainActivity().OnSuccessLogin(data.getUid(), data.getToken());
                } else if (holder.getStateCode() == QGUserHolder.LOGIN_FAILED) {

                    MainActivity.GetMainActivity().SendMsgToUnity( "loginFail", "");

                } else if (holder.getStateCode() == QGUserHolder.LOGIN_CANCEL) {

                    MainActivity.GetMainActivity().SendMsgToUnity( "loginCancel", "");

                }
            }

            @Override
            public void onLogout() {
                LogUtil.d(TAG, "onLogout()" );
                // An SDK-side logout reaches the engine as onSwitchAccount.
                MainActivity.GetMainActivity().SendMsgToUnity( "onSwitchAccount", "");
            }

            @Override
            public void onGooglePlaySub(String s, String s1, boolean b, boolean b1) {

                // Subscription results are only logged here; nothing is forwarded.
                Log.d(TAG,"商品id="+s+"&&sdkOrder="+s1+"&&是否订阅="+b
                        +"&&是否确认"+b1);
            }
        });
        sdkInstance.setUserBindCallback(new QuickGameManager.QGUserBindCallback() {
            @Override
            public void onBindInfoChanged(String s, boolean b, QGUserBindInfo qgUserBindInfo) {
                Log.e(TAG, "setUserBindCallback() uid:"+s + ",isBindUnBindSuccess:"+b + ",qgUserBindInfo:"+qgUserBindInfo );


                // Posted to the UI thread. The payload is the concatenated account-name string
                // that GetBindAccountType builds from the current bind info.
                MainActivity.GetMainActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MainActivity.GetMainActivity().SendMsgToUnity("MSG_bind",SDKControler.GetInstance().GetBindAccountType(""));
                    }
                });

            }
            @Override
            public void onexitUserCenter() {
                Log.e(TAG, "onexitUserCenter()" );
            }
        });
        // Push-token events are only logged; incoming messages are shown again as local
        // notifications.
        sdkInstance.setFirbMsgCallback(m_mainContext, new HWFirebaseCallback() {
            @Override
            public void onGetToken(boolean isToken, String s) {
                LogUtil.i(TAG, "setFirbMsgCallback() onGetToken() isSuccess:"+isToken + ",token:" + s );
            }

            @Override
            public void onNewToken(String s) {
                LogUtil.i(TAG, "setFirbMsgCallback() onNewToken() token:"+s );
            }

            @Override
            public void onMessageReceived(RemoteMessage remoteMessage) {
                // A data-only message has no notification part to show.
                if (remoteMessage.getNotification() == null) {
                    return;
                }
                LogUtil.i(TAG, "setFirbMsgCallback() onMessageReceived() body:"+remoteMessage.getNotification().getTitle() );
                LogUtil.i(TAG, "setFirbMsgCallback() onMessageReceived() body:"+remoteMessage.getNotification().getBody() );

                // An Intent with no action or target is passed along with the title and body.
                Intent intent = new Intent();

                sdkInstance.getFirebaseManager(m_mainActivity).sendNotification(m_mainActivity,
                        remoteMessage.getNotification().getTitle(),
                        remoteMessage.getNotification().getBody(), intent);



            }
        });
        // Called last, after all callbacks are registered.
        sdkInstance.onCreate(m_mainActivity);

    }

    /**
     * Requests the bind for the given type, then opens the SDK user center.
     */
    public void DoBindAccount(String bindType)
    {
        LogUtil.i(TAG, "DoBindAccount() bindType:"+bindType );
        sdkInstance.bindUser(bindType);
        sdkInstance.enterUserCenter(m_mainActivity);
    }

    /**
     * Builds one string from every bound provider in a fixed order (Google, Facebook, Twitter,
     * Email, Vk, Line, Naver, Play), each as "name" followed by its account name. Example: Google
     * "a" and Email "b" give "nameanameb". It returns "" when there is no bind info or nothing is
     * bound. The argument is only logged.
     */
    public String GetBindAccountType(String bindType)
    {
        LogUtil.i(TAG, "GetBindAccountType() bindType:"+bindType );

        String retVal ="";
        QGUserBindInfo s = sdkInstance.getUserBindInfo();
        if (s==null) {
            LogUtil.i(TAG, "GetBindAccountType() bindInfo is null" );
            return "";
        }

        LogUtil.i(TAG, "GetBindAccountType() bindInfo is not null" );

            if (s.isBindGoogle()) {
                retVal += ("name" + s.getGoogleAccountName());
            }
            if(s.isBindFacebook())
            {
                retVal += ("name" + s.getFbAccountName());
            }
            if(s.isBindTwitter())
            {
                retVal +=("name" + s.getTwitterAccountName());
            }
            if(s.isBindEmail())
            {
                retVal +=("name" + s.getEmailAccountName());
            }
            if(s.isBindVk())
            {
                retVal += ("name" + s.getVkAccountName());
            }
            if(s.isBindLine())
            {
                retVal += ("name" + s.getLineAccountName());
            }

            if(s.isBindNaver())
            {
                retVal +=("name" + s.getNaverAccountName());
            }

            if(s.isBindPlay())
            {
                retVal +=("name" + s.getPlayAccountName());
            }

        LogUtil.i(TAG, "GetBindAccountType() retVal:"+retVal );
        return retVal;
    }


    public void LoginIn()
    {
        Log.i("MainActivity", "LoginIn()");

        // Opens the SDK's own login flow; the result arrives in onLoginFinished.
        sdkInstance.login(m_mainActivity);

    }

    // ==loing in API ==
    public void freeLogin(){
        // Set before any re-init, so that onInitFinished from a restarted InitSDK sees it and
        // calls freeLogin again once init succeeds.
        login_status = true;
        Log.i("MainActivity", "freeLogin() init_status:" + init_status );
        if (init_status == false)
        {
            // Shuts the SDK down and repeats InitSDK with the stored activity and context, which
            // registers all the callbacks again. The login waits for onInitFinished.
            sdkInstance.onDestroy(m_mainActivity);
            InitSDK(m_mainActivity,m_mainContext, null);
            return;
        }

        Log.i("MainActivity", "freeLogin()");
        sdkInstance.freeLogin(m_mainActivity);
    }

    public void switchLogin() {
        Log.i("MainActivity", "switchLogin()");

        // Logs out of the SDK and then tells MainActivity, so both sides drop the session.
        LoginOut();

        MainActivity.GetMainActivity().OnLogoutSuccess();
    }

    public void enterUserCenter() {
        Log.i("MainActivity", "enterUserCenter()");
        sdkInstance.enterUserCenter(m_mainActivity);
    }

    public void LoginOut()
    {
        Log.i("MainActivity", "LoginOut()");

        // Clearing the flag stops a later successful init from logging in automatically; the last
        // saved role and area ids are reset too.
        login_status = false;
        this.lastSaveRoleId="";
        this.lastSaveAreaId="";
        sdkInstance.logout(m_mainActivity);
    }

    /**
     * Parses a purchase JSON, builds the SDK order and role info, logs a checkout event and starts
     * the payment. Success reaches the engine as mmaiSuccess with sdkOrderId::cpOrderId::msg;
     * failure and cancel both send mmaiFail with the three messages joined by ::.
     */
    public void Mmai(String json) {

        String productId = "";
        String itemName = "";
        String priceDesc = "";
        String url = "";
        String orderId = "";
        int diamondNum = 0;
        String price = "";
        String currencyType = "";
        String skuType = "";
        String extraAddInfo = "";

        // Keys are read in order. If one is missing, the JSONException stops parsing there: locals
        // read after it keep their initial values, and role fields keep what earlier calls stored.
        try {
            JSONObject json2 = new JSONObject(json);
            price = json2.getString("price");
            productId = json2.getString("itemId");
            itemName = json2.getString("itemName");
            priceDesc = json2.getString("itemDes");
            diamondNum = json2.getInt("coin");
            skuType = json2.getString("skuType");
            orderId = json2.getString("cpOrderId");
            currencyType = json2.getString("currency");
            url = json2.getString("callbackUrl");

            role_id = json2.getString("roleID");
            role_name = json2.getString("roleName");
            roleLevel = json2.getInt("roleLevel");
            server_id = json2.getString("serverID");
            server_name = json2.getString("serverName");
            // Example: serverID s1, roleID r9, cpOrderId o5 and itemId p2 give
            // "|serverID:s1|roleID:r9|cpOrderId:o5|productId:p2".
            extraAddInfo = "";
            extraAddInfo += ("|serverID:" + server_id);
            extraAddInfo += ("|roleID:" + role_id);
            extraAddInfo += ("|cpOrderId:" + orderId);
            extraAddInfo += ("|productId:" + productId);
            this.vip = json2.getInt("vip");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        LogUtil.i(TAG,json);
        QGOrderInfo orderInfo = new QGOrderInfo();
        orderInfo.setOrderSubject(itemName);
        orderInfo.setProductOrderId(orderId);
        // The price string is parsed as a double, for example "4.99" becomes 4.99.
        orderInfo.setAmount(Double.valueOf(price));
        orderInfo.setSuggestCurrency(currencyType);
        orderInfo.setGoodsId(productId);
        orderInfo.setExtrasParams(extraAddInfo);
        orderInfo.setSkuType(skuType);
        orderInfo.setCallbackURL(url);
        LogUtil.i(TAG,"orderInfo:" + orderInfo.toString());

        QGRoleInfo qgRoleInfo = new QGRoleInfo();
        qgRoleInfo.setRoleId(role_id);
        // The SDK role info takes level and VIP as strings, so the ints are converted here.
        qgRoleInfo.setRoleLevel(String.valueOf(roleLevel));
        qgRoleInfo.setRoleName(role_name);
        qgRoleInfo.setServerId(server_id);
        qgRoleInfo.setServerName(server_name);
        qgRoleInfo.setVipLevel(String.valueOf(vip));

        LogUtil.i(TAG,"roleInfo:" + qgRoleInfo.toString());

        // These copies exist because the originals are reassigned inside the try block and so
        // cannot be captured by the anonymous callback below.
        String productId2 = productId;
        String currencyType2 = currencyType;
        String price2 = price;
        // The checkout event is logged before the payment screen opens, whatever the payment later
        // returns.
        sdkInstance.logInitiateCheckoutEvent(priceDesc, productId, skuType, diamondNum,true, currencyType, Double.valueOf(price));
        sdkInstance.pay(m_mainActivity, orderInfo, qgRoleInfo, new QuickGameManager.QGPaymentCallback() {
            @Override
            public void onPaySuccess(String sdkOrderId, String cpOrderId, String email, String msg) {
                MainActivity.GetMainActivity().SendMsgToUnity("mmaiSuccess", sdkOrderId + "::" + cpOrderId + "::" + msg);

                // Revenue events are sent only from the success path, using the captured copies.
                sdkInstance.logPurchaseEvent(productId2,currencyType2,Double.valueOf(price2));
                sdkInstance.logFbPurchase(Double.valueOf(price2), currencyType2, null);
            }

            @Override
            public void onPayFailed(String msg1, String msg2, String msg3) {
                MainActivity.GetMainActivity().SendMsgToUnity("mmaiFail", msg1 + "::" + msg2 + "::" + msg3);
            }

            @Override
            public void onPayCancel(String msg1, String msg2, String msg3) {
                MainActivity.GetMainActivity().SendMsgToUnity("mmaiFail", msg1 + "::" + msg2 + "::" + msg3);
            }
        });
    }

    /**
     * The next three hooks are empty.
     */
    public void OpenSDKPanel()
    {

    }

    public void onBackPressed()
    {

    }

    public void onWindowFocusChanged(boolean hasFocus)
    {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The result is forwarded unchanged to the SDK.
        sdkInstance.onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The permission result is forwarded unchanged to the SDK.
        sdkInstance.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    public void onStart()
    {
        // Each lifecycle hook passes the stored activity to the matching SDK method.
        sdkInstance.onStart(m_mainActivity);
    }

    public void onResume()
    {
        sdkInstance.onResume(m_mainActivity);
    }

    public void onPause()
    {
        sdkInstance.onPause(m_mainActivity);
    }

    public void onStop()
    {
        sdkInstance.onStop(m_mainActivity);
    }

    public void onDestroy()
    {
        // The SDK is shut down first. On API 26 and above the process is then ended with
        // System.exit after a gc request.
        sdkInstance.onDestroy(m_mainActivity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            System.gc();
            System.exit(0);
        }
    }

    public void onSDKevent(String sdkEventName,String key,String value)
    {
        // Sends a named SDK event whose Bundle holds one string pair, for example vip_up with
        // vip=3.
        Bundle b = new Bundle();
        b.putString(key,value);
        sdkInstance.logEvent(sdkEventName, b);
    }


    public void SetSDKUsedRoleInfo(String server_id,String server_name,String roleid,String rolename)
    {
        // Only stores the values. Mmai and SubmitExtraData overwrite them again when their JSON
        // carries role fields.
        this.server_id = server_id;
        this.server_name = server_name;

        this.role_id = roleid;
        this.role_name = rolename;

        if (!lastSaveRoleId.equalsIgnoreCase(roleid) || !lastSaveAreaId.equalsIgnoreCase(server_id)) {

        }

    }

    //SDK_EVENT_LOGIN_GAME:1
    //SDK_EVENT_SELECT_ROLE:3
    //SDK_EVENT_LEVEL_CHANGE:4
    //SDK_EVENT_EXIT_GAME:5
    //SDK_EVENT_CREATE_ROLE:2
    public void SubmitExtraData(String strData,int type) throws JSONException {
        // The JSON is parsed before the switch, so malformed strData throws to the caller even for
        // type codes that never read it.
        LogUtil.i(TAG,"SubmitExtraData() type:" + type + ",strData:" + strData);
        JSONObject json = new JSONObject(strData);

        switch (type)
        {
            case 1://SDK_EVENT_LOGIN_GAME
                LogUtil.i(TAG,"SubmitExtraData() SDK_EVENT_LOGIN_GAME");
                break;
            // Role creation sends updateRoleInfo with false and also logs a create-role event with
            // the id and name.
            case 2://SDK_EVENT_CREATE_ROLE
                role_id = json.getString("roleID");
                role_name = json.getString("roleName");
                roleLevel = json.getInt("roleLevel");
                server_id = json.getString("serverID");
                server_name = json.getString("serverName");
                vip = json.getInt("vip");

                QGRoleInfo roleInfoC = new QGRoleInfo();
                roleInfoC.setRoleId(role_id);
                roleInfoC.setRoleName(role_name);
                roleInfoC.setRoleLevel(roleLevel + "");
                roleInfoC.setServerId(server_id);
                roleInfoC.setServerName(server_name);
                roleInfoC.setVipLevel(vip + "");

                sdkInstance.updateRoleInfo(false, roleInfoC);

                sdkInstance.logCreateRoleEvent(role_id, role_name);

                LogUtil.i(TAG,"SubmitExtraData() SDK_EVENT_CREATE_ROLE");
                break;
            // Role selection only refreshes the SDK role info, without logging an event.
            case 3://SDK_EVENT_SELECT_ROLE
                LogUtil.i(TAG,"SubmitExtraData() SDK_EVENT_SELECT_ROLE");
                role_id = json.getString("roleID");
                role_name = json.getString("roleName");
                roleLevel = json.getInt("roleLevel");
                server_id = json.getString("serverID");
                server_name = json.getString("serverName");
                vip = json.getInt("vip");

                QGRoleInfo roleInfoS = new QGRoleInfo();
                roleInfoS.setRoleId(role_id);
                roleInfoS.setRoleName(role_name);
                roleInfoS.setRoleLevel(roleLevel + "");
                roleInfoS.setServerId(server_id);
                roleInfoS.setServerName(server_name);
                roleInfoS.setVipLevel(vip + "");

                sdkInstance.updateRoleInfo(false, roleInfoS);


                break;
            // A level change sends submitRoleInfo and a Firebase level event. Example: role r9
            // named Hero at level 12 gives label r9_Hero and value 12.
            case 4://SDK_EVENT_LEVEL_CHANGE
                LogUtil.i(TAG,"SubmitExtraData() SDK_EVENT_LEVEL_CHANGE");
                role_id = json.getString("roleID");
                role_name = json.getString("roleName");
                roleLevel = json.getInt("roleLevel");
                server_id = json.getString("serverID");
                server_name = json.getString("serverName");
                vip = json.getInt("vip");

                QGRoleInfo roleInfoL = new QGRoleInfo();
                roleInfoL.setRoleId(role_id);
                roleInfoL.setRoleName(role_name);
                roleInfoL.setRoleLevel(roleLevel + "");
                roleInfoL.setServerId(server_id);
                roleInfoL.setServerName(server_name);
                roleInfoL.setVipLevel(vip + "");

                sdkInstance.submitRoleInfo(role_id, roleInfoL);
                QuickGameManager.getInstance().getFirebaseManager(m_mainActivity).logLevelEvent(role_id + "_" + role_name, roleLevel);

                break;
            case 5://SDK_EVENT_EXIT_GAME
                LogUtil.i(TAG,"SubmitExtraData() SDK_EVENT_EXIT_GAME");
                break;

            // A VIP change sends submitRoleInfo, a generic vip_up event with key vip, and a
            // Firebase level event that uses the VIP level as its value.
            case 8: //SDK_EVENT_VIP_CHANGE
                LogUtil.i(TAG,"SubmitExtraData() SDK_EVENT_VIP_CHANGE");
                role_id = json.getString("roleID");
                role_name = json.getString("roleName");
                roleLevel = json.getInt("roleLevel");
                server_id = json.getString("serverID");
                server_name = json.getString("serverName");
                vip = json.getInt("vip");

                QGRoleInfo roleInfoV = new QGRoleInfo();
                roleInfoV.setRoleId(role_id);
                roleInfoV.setRoleName(role_name);
                roleInfoV.setRoleLevel(roleLevel + "");
                roleInfoV.setServerId(server_id);
                roleInfoV.setServerName(server_name);
                roleInfoV.setVipLevel(vip + "");

                sdkInstance.submitRoleInfo(role_id, roleInfoV);

                onSDKevent("vip_up", "vip", String.valueOf(vip));
                QuickGameManager.getInstance().getFirebaseManager(m_mainActivity).logLevelEvent("vip_up", vip);
                break;
            case 9: //SDK_EVENT_SEND_CHAT_MSG
                LogUtil.i(TAG,"SubmitExtraData() SDK_EVENT_SEND_CHAT_MSG");
                break;

            // After a confirmed purchase, AppsFlyer gets af_purchase with the coin field as
            // revenue. The same coin string is parsed as a double for the Facebook purchase event.
            case 32:// SDK_EVENT_BUY_CALLBACK_SUCCESS_MSG
                LogUtil.i(TAG,"SubmitExtraData() SDK_EVENT_BUY_CALLBACK_SUCCESS_MSG");
                Map<String, Object> eventValues = new HashMap<String, Object>();

                String orderId = json.getString("cpOrderId");
                String amount = json.getString("coin");
                String itemName = json.getString("itemName");
                String itemId = json.getString("itemId");
                String currency = json.getString("currency");
                int payType = json.getInt("payType");

                eventValues.put("af_order_id", orderId);
                eventValues.put("af_revenue", amount);
                eventValues.put("af_content_type", itemName);
                eventValues.put("af_content_id", itemId);
                eventValues.put("af_currency", currency);

                AppsFlyerLib.getInstance().logEvent(m_mainContext, "af_purchase", eventValues);
                sdkInstance.logFbPurchase(Double.valueOf(amount), currency, null);
                break;

            // Any other code, including ones not listed above, is ignored.
            default:
                break;
        }
    }

}
