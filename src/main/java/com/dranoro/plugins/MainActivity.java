/*
 * The app's start, standing where the game engine's player activity runs. It starts the SDK through
 * SDKControler, passes every lifecycle event on to it, and hands each result to the game through
 * UnityPlayer.UnitySendMessage on the game object that listens for SDK messages.
 */
package com.dranoro.plugins;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.unity3d.player.UnityPlayer;

public class MainActivity extends Activity {
    /**
     * Every call to SendMsgToUnity targets the game object with this name.
     */
    public static final String UNITY_OBJECT = "SDKManager";
    /**
     * Set in onCreate; GetMainActivity returns null before the first onCreate and the most
     * recently created activity after it.
     */
    private static MainActivity instance;
    /**
     * Starts empty, set by SetUserId and cleared by OnLogoutSuccess; it is only used in log lines.
     */
    private String userId = "";

    public static MainActivity GetMainActivity() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before InitSDK runs, so code that reaches the activity through GetMainActivity
        // during or after init finds this one.
        instance = this;
        setContentView(new FrameLayout(this));
        SDKControler.GetInstance().InitSDK(this, getBaseContext(), savedInstanceState);
    }

    public void SendMsgToUnity(String type, String payload) {
        UnityPlayer.UnitySendMessage(UNITY_OBJECT, type, payload);
    }

    public void SetUserId(String uid) {
        userId = uid;
        LogUtil.i(SDKControler.TAG, "SetUserId() uid:" + uid);
    }

    public void OnSuccessLogin(String uid, String token) {
        // uid and token are joined with "::", for example uid "u1" and token "t9" give "u1::t9",
        // so the receiver must split on that separator.
        SendMsgToUnity("loginSuccess", uid + "::" + token);
    }

    public void OnLogoutSuccess() {
        LogUtil.i(SDKControler.TAG, "OnLogoutSuccess() uid:" + userId);
        userId = "";
        // The logout message carries an empty payload.
        SendMsgToUnity("logoutSuccess", "");
    }

    @Override
    protected void onStart() {
        super.onStart();
        SDKControler.GetInstance().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKControler.GetInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKControler.GetInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKControler.GetInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SDKControler.GetInstance().onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKControler.GetInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SDKControler.GetInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // The SDK sees Back before the default handling, which finishes the activity.
        SDKControler.GetInstance().onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        SDKControler.GetInstance().onWindowFocusChanged(hasFocus);
    }
}
