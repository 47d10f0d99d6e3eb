/*
 * Hosts the Unity player and hands each Android lifecycle callback and each game call to one
 * SDK_Interface, an SDK_Hippo built with the activity, returning that SDK's string results
 * unchanged. Answers reach the game as one JSON message through DoCallBack, which addresses the
 * SDKCallBack object's OnJavaCallBack method. The static fields let other code reach the running
 * activity once onCreate has run. Pay keeps the order's attach value before the SDK sees the
 * order, so GetAttach can return it while the payment is in progress.
 */
package com.norsatia.yjzx;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONObject;

/**
 * The launcher activity that hosts the game. The game calls its public methods; Java answers
 * through DoCallBack.
 */
public class MainActivity extends UnityPlayerActivity {
    // 游戏里接收Java回调的对象和方法
    public static final String CALLBACK_OBJECT = "SDKCallBack";
    /**
     * DoCallBack sends every message to this game object and method, so both names must match the
     * receiver on the game side.
     */
    public static final String CALLBACK_METHOD = "OnJavaCallBack";

    /**
     * Null until onCreate runs; a newly created activity overwrites both statics with itself.
     */
    public static MainActivity mMainActivity = null;
    public static Context mContext = null;

    /**
     * Built with the activity object, before onCreate, so its own onCreate and every later call
     * arrive only through the overrides below.
     */
    private SDK_Interface mSDK = new SDK_Hippo();
    /**
     * Holds the attach of the latest Pay call, or "" if that payload had no attach or was not
     * JSON.
     */
    private String mAttach = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate but before the SDK's onCreate, so the SDK can already reach the
        // activity through the statics.
        mMainActivity = this;
        mContext = this;
        mSDK.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mSDK.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mSDK.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mSDK.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mSDK.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mSDK.onStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mSDK.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        // The SDK is torn down before super.onDestroy, while the activity is still whole.
        mSDK.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key does not finish the activity by default; only the
        // SDK decides what it does.
        mSDK.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mSDK.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mSDK.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mSDK.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mSDK.onConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mSDK.onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Short-circuit order: the default handling runs only when the SDK returns false, so a key
        // the SDK takes never reaches it.
        return mSDK.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    // ---- 游戏调用 ----

    public void DoInit() {
        mSDK.DoInit();
    }

    public void Login(String loginInfo) {
        mSDK.Login(loginInfo);
    }

    public void Logout(String logoutInfo) {
        mSDK.Logout(logoutInfo);
    }

    public void Pay(String payinfo) {
        try {
            // optString gives "" when the key is absent, and bad JSON also resets to "", so an
            // earlier order's attach never carries over.
            mAttach = new JSONObject(payinfo).optString("attach");
        } catch (Exception e) {
            mAttach = "";
        }
        mSDK.Pay(payinfo);
    }

    public String ExecCmd(String funname, String jsonStr) {
        return mSDK.ExecCmd(funname, jsonStr);
    }

    public String UploadUserData(String data) {
        return mSDK.UploadUserData(data);
    }

    public String GetDownLoadState(String str) {
        return mSDK.GetDownLoadState(str);
    }

    public void SetUserListener() {
        mSDK.SetUserListener();
    }

    public String GetAttach() {
        return mAttach;
    }

    /**
     * Sends {"name":..,"isSuccess":..,"data":..} to the game.
     */
    public void DoCallBack(String name, boolean isSuccess, String data) {
        try {
            JSONObject message = new JSONObject();
            message.put("name", name);
            message.put("isSuccess", isSuccess);
            message.put("data", data);
            // For example, DoCallBack("DoInit", true, "") sends
            // {"name":"DoInit","isSuccess":true,"data":""}; a failure here is only logged, so the
            // game then gets no message for that call.
            UnityPlayer.UnitySendMessage(CALLBACK_OBJECT, CALLBACK_METHOD, message.toString());
        } catch (Exception e) {
            ToolActivity.LoggerErr("DoCallBack err: " + name + " " + e.toString());
        }
    }
}
