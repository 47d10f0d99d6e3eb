/*
 * Connects a game's main activity to an account sign-in SDK, Google Play billing, Facebook sharing
 * and app events, and an event reporter reached through WGPlugin. The game calls in through the
 * SDK_Interface methods and the string-keyed ExecCmd dispatcher. Results mostly travel back
 * asynchronously as MainActivity.DoCallBack(name, success, payload) calls whose payloads are JSON
 * strings. onCreate must run first, because it captures the activity and context that Init and the
 * callbacks use. Events given to LogAdjust are held in a list until a background timer sees a
 * non-empty ID from WGPlugin, then replayed while holding this object's lock.
 */
package com.norsatia.yjzx;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.collection.ArrayMap;

import com.android.billingclient.api.Purchase;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.share.Sharer;
import com.sydedex.account.api.HippoAccountSDK;
import com.sydedex.account.config.HPAccountConfig;
import com.sydedex.account.info.HippoAccountInfo;
import com.sydedex.account.listener.HippoAccountSDKListener;
import com.sydedex.account.listener.HippoSignOutListener;
import com.sydedex.account.platform.HPAccountPlatform;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Keeps three kinds of state: the activity references, the purchase listener that InitPay reuses,
 * and the queue of pending LogAdjust events. Most entry points report back through DoCallBack
 * rather than a return value; only the query commands in ExecCmd and UploadUserData return
 * something.
 */
public class SDK_Hippo implements SDK_Interface {

    /**
     * Both references are copied from MainActivity's static fields in onCreate and stay null until
     * then. Most callbacks null-check mMainActivity, but DoInit, LoginAccount, LoginVisitor,
     * Logout and LogFaceBookEvent use it directly, so they must only be called after onCreate.
     */
    private Context                mMainContext = null;
    private MainActivity           mMainActivity = null;
    /**
     * Held in a field so that ExecCmd "InitPay" can hand the same listener to GooglePlayPayHelper
     * again, for example after "EndPay" has closed the connection.
     */
    private GooglePlayPurchaseListener  googlePlayPurchaseListener;
    /**
     * Written true once by the polling timer and read by LogAdjust. Both accesses happen while
     * holding this object's lock, which makes the change visible across the timer thread and the
     * calling thread.
     */
    private Boolean                mIsGetAdid = false;               //判断是否获取到adid
    /**
     * Raw JSON strings given to LogAdjust before the ID arrived, kept in call order. The timer
     * empties the list after replaying it, and nothing is added once mIsGetAdid is true.
     */
    private List<String>           mAdidEvent=new ArrayList<>();        //等待获取adid之前的统计事件数组

    /**
     * Only logs; all setup waits for onCreate, when the activity fields exist.
     */
    public
    SDK_Hippo()
    {
        ToolActivity.Logger("Create Instance SDK_HippoAccount");
    }

    /**
     * The two fields must be set before Init, which passes them to the account SDK, the pay helper
     * and the share helper. They are read from MainActivity's statics, so the activity must assign
     * those before this runs.
     */
    @Override
    public void
    onCreate(Bundle savedInstanceState)
    {
        mMainActivity = MainActivity.mMainActivity;
        mMainContext = MainActivity.mContext;
        Init();
        InitAdidTimer();
    }

    /**
     * Configures the account SDK with Facebook and Google sign-in, installs the sign-in listener,
     * builds the purchase listener and gives it to the pay helper, then initialises Facebook
     * sharing. Each outcome becomes a DoCallBack under a fixed name: "Login" for every sign-in
     * result, and "OnPurchaseSuccess", "OnPurchaseFail", "OnPurchaseCancel", "OnConsumeSuccess"
     * and "OnConsumeFail" for billing.
     */
    public void
    Init()
    {
        // Auto-merge of anonymous users is turned on in the builder, and SDK debug output is
        // switched off right after init.
        HPAccountConfig hpAccountConfig = new HPAccountConfig.Builder()
                .addPlatform(HPAccountPlatform.Facebook)
                .addPlatform(HPAccountPlatform.Google)
                .setAutoMergeAnonymousUser( true )
                .build();

        HippoAccountSDK.init(mMainContext, hpAccountConfig);
        HippoAccountSDK.openDebug(false);

        // Regular and anonymous sign-in both report under the single "Login" name. The success
        // payload carries userid, username, email, photoUrl and isAnonymously, the last sent as
        // the string "true" or "false" rather than a JSON boolean.
        HippoAccountSDK.setAccountListener(new HippoAccountSDKListener() {
            @Override
            public void onSignInAccountSuccess(HippoAccountInfo accountInfo, HPAccountPlatform loginPlatform)
            {
                try
                {
                    // Any exception while filling the JSON, including a null accountInfo, lands in
                    // the catch below. The success then becomes a "Login" failure with an empty
                    // payload.
                    JSONObject loginInfo = new JSONObject();
                    loginInfo.put( "userid",        accountInfo.getUserId() );
                    loginInfo.put( "username",      accountInfo.getDisplayName() );
                    loginInfo.put( "email",         accountInfo.getEmail() );
                    loginInfo.put( "photoUrl",      accountInfo.getPhotoUrl() );
                    loginInfo.put( "isAnonymously", String.valueOf( accountInfo.isAnonymous() ) );
                    if( mMainActivity != null )
                        mMainActivity.DoCallBack( "Login", true, loginInfo.toString() );
                    ToolActivity.Logger( "登录成功" );
                }
                catch ( Exception e )
                {
                    ToolActivity.LoggerErr( "登录解析失败: " + e.toString() );
                    if( mMainActivity != null )
                        mMainActivity.DoCallBack( "Login", false, "" );
                }
            }

            // Example: code 12 with message "x" gives {"code":"12","msg":"x"}, with the code
            // turned into a string. A null message leaves msg out, because JSONObject.put with a
            // null value removes the key.
            @Override
            public void onSignInAccountFailure(int code, String message) {
                ToolActivity.Logger( "登录失败: code: " + code + ", msg: " + message );
                try
                {
                    JSONObject failed = new JSONObject();
                    failed.put( "code", String.valueOf( code ) );
                    failed.put( "msg", message );
                    if( mMainActivity != null )
                        mMainActivity.DoCallBack( "Login", false, failed.toString() );
                }
                catch ( Exception e )
                {
                    if( mMainActivity != null )
                        mMainActivity.DoCallBack( "Login", false, "" );
                }
            }

            // Uses the same payload and failure handling as onSignInAccountSuccess, so the game
            // sees an identical "Login" message that differs only in isAnonymously.
            @Override
            public void onSignInAnonymouslySuccess(HippoAccountInfo accountInfo, HPAccountPlatform loginPlatform)
            {
                try
                {
                    JSONObject loginInfo = new JSONObject();
                    loginInfo.put( "userid",        accountInfo.getUserId() );
                    loginInfo.put( "username",      accountInfo.getDisplayName() );
                    loginInfo.put( "email",         accountInfo.getEmail() );
                    loginInfo.put( "photoUrl",      accountInfo.getPhotoUrl() );
                    loginInfo.put( "isAnonymously", String.valueOf( accountInfo.isAnonymous() ) );
                    if( mMainActivity != null )
                        mMainActivity.DoCallBack( "Login", true, loginInfo.toString() );
                    ToolActivity.Logger( "登录成功" );
                }
                catch ( Exception e )
                {
                    ToolActivity.LoggerErr( "登录解析失败: " + e.toString() );
                    if( mMainActivity != null )
                        mMainActivity.DoCallBack( "Login", false, "" );
                }
            }

            // Unlike the regular failure path, the code and message are only logged; the game
            // receives an empty payload.
            @Override
            public void onSignInAnonymouslyFailure(int code, String message)
            {
                ToolActivity.Logger( "游客登录失败: code: " + code + ", msg: " + message );
                if( mMainActivity != null )
                    mMainActivity.DoCallBack( "Login", false, "" );
            }
        });

        // Each handler except onPHPVerify forwards the event to the game. Exceptions while
        // building the JSON are only logged, so the game then gets no callback for that event.
        googlePlayPurchaseListener = new GooglePlayPurchaseListener() {
            @Override
            public void
            onPurchaseSuccess(Purchase purchase)
            {
                ToolActivity.Logger( "充值成功: " + purchase.getSku() );
                try
                {
                    // The payload includes the signature together with the signed purchase JSON
                    // under "signature_data"; that is the pair a Play Billing signature is checked
                    // against.
                    JSONObject purchaseInfo = new JSONObject();
                    purchaseInfo.put( "orderId",    purchase.getOrderId() );
                    purchaseInfo.put( "productId",  purchase.getSku() );
                    purchaseInfo.put( "token",      purchase.getPurchaseToken() );
                    purchaseInfo.put( "signature",  purchase.getSignature() );
                    purchaseInfo.put( "signature_data",   purchase.getOriginalJson() );
                    purchaseInfo.put( "attachid",   purchase.getAccountIdentifiers().getObfuscatedAccountId() );
                    if( mMainActivity != null )
                        mMainActivity.DoCallBack( "OnPurchaseSuccess", true, purchaseInfo.toString() );
                }
                catch ( Exception e )
                {
                    ToolActivity.Logger( "充值成功 传入回调参数构造json失败: " + e.toString() );
                }
            }

            // The product ID is sent under "tag". As with OnPurchaseCancel, OnConsumeSuccess and
            // OnConsumeFail, the flag passed is true; the outcome is carried by the callback name.
            @Override
            public void
            onPurchaseFail(String productId, int errCode, String err)
            {
                try
                {
                    JSONObject failInfo = new JSONObject();
                    failInfo.put( "tag",     productId );
                    failInfo.put( "errCode", errCode );
                    failInfo.put( "err",     err );
                    if( mMainActivity != null )
                        mMainActivity.DoCallBack( "OnPurchaseFail", true, failInfo.toString() );
                }
                catch ( Exception e )
                {
                    ToolActivity.Logger( "充值失败 : " + e.toString() );
                }
            }
            @Override
            public void
            onPurchaseCancel()
            {
                ToolActivity.Logger("取消充值: ");
                if( mMainActivity != null )
                    mMainActivity.DoCallBack( "OnPurchaseCancel", true, "" );
            }
            // The helper's requestId is forwarded under the "orderId" key, matching the key name
            // used by the success payload and OnConsumeFail.
            @Override
            public void
            onConsumeSuccess(String requestId)
            {
                ToolActivity.Logger( "充值消耗成功: " + requestId );
                try
                {
                    JSONObject consumeSuc = new JSONObject();
                    consumeSuc.put( "orderId", requestId );
                    if( mMainActivity != null )
                        mMainActivity.DoCallBack( "OnConsumeSuccess", true, consumeSuc.toString() );
                }
                catch ( Exception e )
                {
                    ToolActivity.LoggerErr( "充值消耗成功 传入回调参数构造json失败: " + e.toString() );
                }
            }

            @Override
            public void
            onConsumeFail(int errCode, String orderId)
            {
                ToolActivity.Logger("充值消耗失败: " + orderId + " errCode:" + errCode);
                try
                {
                    JSONObject consumeFail = new JSONObject();
                    consumeFail.put( "orderId", orderId );
                    consumeFail.put( "errCode", errCode );
                    if( mMainActivity != null )
                        mMainActivity.DoCallBack( "OnConsumeFail", true, consumeFail.toString() );
                }
                catch ( Exception e )
                {
                    ToolActivity.LoggerErr( "充值消耗失败 传入回调参数构造json失败: " + e.toString() );
                }
            }

            // Server verification results are only logged; no callback reaches the game.
            @Override
            public void
            onPHPVerify(String productId, String ret)
            {
                ToolActivity.Logger("php验证 productId："+productId+" ret:"+ret);
            }
        };
        // Init runs again through ExecCmd "InitPay", with this same listener.
        GooglePlayPayHelper.Instance.Init(mMainActivity, googlePlayPurchaseListener);

        //fb
        FaceBookShareHelper.Init(mMainActivity);
    }

    /**
     * Polls WGPlugin for an ID: the first check is after 1 second, then every 20 seconds until a
     * non-empty value appears. The outer thread exists only to create the Timer, which runs the
     * task on its own thread, so the outer thread ends right after scheduling.
     */
    private void
    InitAdidTimer()
    {
        new Thread(new Runnable() {
            @Override
            public void
            run()
            {
                Timer timer = new Timer();
                // Example: events logged at 0.5 s and 3 s are queued. If the ID is empty at the 1
                // s and 21 s checks but present at 41 s, both events are replayed in call order at
                // 41 s, and later LogAdjust calls send directly.
                timer.schedule(new TimerTask() {
                    @Override
                    public void
                    run() {
                        // A null or empty ID leaves the flag unset and the queue untouched; the
                        // task simply runs again 20 seconds later.
                        String advertId = WGPlugin.getInstance().getAdjustID();
                        if(advertId==null||advertId.isEmpty())
                        {
                            // 如果没有获取到广告ID，则重新请求
                        }
                        else
                        {
                            // 如果获取到广告ID，则上报之前缓存的统计事件，并释放timer
                            // LogAdjust is synchronized on this SDK too, so a game-thread call
                            // waits for the replay and is never queued after the list is cleared.
                            synchronized (SDK_Hippo.this) {
                                // The flag is set before the replay loop because LogAdjust
                                // re-enters this same lock and checks it. If the order were
                                // reversed, each replayed event would be appended to the list
                                // being iterated, size() would keep growing, and the loop would
                                // not end.
                                mIsGetAdid = true;
                                if(mAdidEvent.size()>0)
                                {
                                    for(int i=0;i<mAdidEvent.size();++i)
                                    {
                                        LogAdjust(mAdidEvent.get(i));
                                    }
                                    mAdidEvent.clear();
                                }
                            }
                            // Cancelling the Timer stops the polling and ends its thread.
                            timer.cancel();
                        }
                    }
                },1000,20000);
            }
        }).start();
    }

    /**
     * Reports initialisation as complete at once with an empty payload, since setup already
     * happened in onCreate.
     */
    @Override
    public void
    DoInit() {
        mMainActivity.DoCallBack("DoInit",true,"");
    }

    /**
     * Expects JSON such as {"id":"coin_100","attach":"abc"}. A missing key, malformed text or an
     * exception from the helper is reported as "ReqPay" false with the exception text. On success
     * nothing is called back here; the outcome arrives later through googlePlayPurchaseListener.
     */
    @Override
    public void
    Pay(String payinfo)
    {
        try{
            JSONObject json = new JSONObject(payinfo);
            String id = json.getString("id");
            String attach = json.getString("attach");
            GooglePlayPayHelper.Instance.Pay(id, attach);
            ToolActivity.Logger("请求支付:"+payinfo);
        }catch (Exception ex){
            if( mMainActivity != null )
                mMainActivity.DoCallBack( "ReqPay", false, ex.toString() );
            ToolActivity.LoggerErr(String.format("请求支付失败：%s",ex.toString()));
        }
    }

    /**
     * Picks the sign-in path from the account the SDK has cached and ignores loginInfo. No cached
     * account, or a regular one, opens the login view; only a previously anonymous account signs
     * in anonymously again. On a fresh install accountInfo is null, lastIsAnonymously stays false,
     * and the login view is shown.
     */
    @Override
    public void
    Login(String loginInfo)
    {
        HippoAccountInfo accountInfo = HippoAccountSDK.getAccountInfo();
        boolean lastIsAnonymously = false;
        String lastUserid = "";

        if ( accountInfo != null ) {
            lastIsAnonymously = accountInfo.isAnonymous();
            lastUserid = accountInfo.getUserId();
        }
        ToolActivity.Logger("SDK_HippoAccount Login accountInfo is null:"+(accountInfo == null) + " lastIsAnonymously:"+lastIsAnonymously+" lastUserid:"+lastUserid);
        if( !lastIsAnonymously )
        {
            LoginAccount();
        }
        else
        {
            LoginVisitor();
        }
    }

    /**
     * Posted to the UI thread because it shows the SDK's login view. The result comes back through
     * the "Login" listener set up in Init.
     */
    public void
    LoginAccount()
    {
        ToolActivity.Logger("SDK_HippoAccount LoginAccount");
        mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HippoAccountSDK.showLoginView();
            }
        });
    }

    /**
     * Posted to the UI thread like LoginAccount. The result arrives through
     * onSignInAnonymouslySuccess or onSignInAnonymouslyFailure.
     */
    public void
    LoginVisitor()
    {
        ToolActivity.Logger("SDK_HippoAccount LoginVisitor");
        mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HippoAccountSDK.signInAnonymously();
            }
        });
    }

    /**
     * Ignores logoutInfo. Once the SDK calls back, the sign-out result is passed as the "Logout"
     * success flag with an empty payload.
     */
    @Override
    public void
    Logout(String logoutInfo) {
        mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToolActivity.Logger("请求登出");
                HippoAccountSDK.signOut(new HippoSignOutListener() {
                    @Override
                    public void onSignOut(boolean success) {
                        ToolActivity.Logger("退出登录:"+success);
                        if( mMainActivity != null )
                            mMainActivity.DoCallBack( "Logout", success, "" );
                    }
                });

            }
        });
    }

    /**
     * This and the following empty hooks up to onStop are SDK_Interface overrides that this SDK
     * does not use.
     */
    @Override
    public void
    onStart()
    {

    }

    @Override
    public void
    onRestart()
    {

    }

    @Override
    public void
    onResume()
    {

    }

    @Override
    public void
    onPause()
    {

    }

    @Override
    public void
    onStop()
    {

    }

    @Override
    public void
    onNewIntent(Intent intent) {

    }

    /**
     * Only the pay helper is released here.
     */
    @Override
    public void
    onDestroy()
    {
        GooglePlayPayHelper.Instance.OnDestory();
    }

    /**
     * Only logs; nothing in this class reacts to back presses.
     */
    @Override
    public void
    onBackPressed() {
        ToolActivity.Logger( "onBackPressed" );
    }

    /**
     * Every result goes to both the account SDK and the share helper, not filtered by request
     * code, so both receive every request code.
     */
    @Override
    public void
    onActivityResult(int requestCode, int resultCode, Intent data)
    {
        HippoAccountSDK.onActivityResult(requestCode,resultCode,data);
        FaceBookShareHelper.OnActivityResult(requestCode,resultCode,data);
    }

    /**
     * Permission results and the state, configuration and focus hooks below are not used by this
     * SDK.
     */
    @Override
    public void
    onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void
    onSaveInstanceState(Bundle outState)
    {

    }

    @Override
    public void
    onRestoreInstanceState(Bundle instanceState)
    {

    }

    @Override
    public void
    onConfigurationChanged(Configuration newConfig)
    {

    }

    @Override
    public void
    onWindowFocusChanged(boolean hasFocus)
    {

    }

    @Override
    public void
    SetUserListener()
    {

    }

    /**
     * Uploads nothing; it only checks that data is JSON with a "type" key. An empty return means
     * valid; otherwise the exception text is returned, so "{}" yields a JSONException message.
     */
    @Override
    public String
    UploadUserData(String data)
    {
        try{
            new JSONObject( data ).getString("type");
            return "";
        }catch (Exception e){
            return e.toString();
        }
    }

    /**
     * Forwards every key code, Back included, to the game as "OnKeyDown_Native" and returns true,
     * marking the key as handled. With no activity set it returns false.
     */
    @Override
    public boolean
    onKeyDown(int keyCode, KeyEvent event)
    {
        if( mMainActivity != null )
        {
            mMainActivity.DoCallBack("OnKeyDown_Native", true, String.valueOf(keyCode));
            ToolActivity.Logger("Android onKeyDown:"+keyCode);
            return true;
        }
        return false;
    }

    /**
     * Dispatches string commands from the game. Only GetUserInfo, LastIsGuestAccount,
     * LastIsNomalAccount and GetMissOrder set a return value; the others report through DoCallBack
     * or not at all and return "", as do unknown names. funname must not be null, because a switch
     * on a String calls hashCode on it.
     */
    @Override
    public String
    ExecCmd(String funname, String jsonStr)
    {
        String res = "";
        ToolActivity.Logger(String.format("ExecCmd: funname:%s jsonStr:%s",funname,jsonStr));
        switch ( funname )
        {
            case "GetUserInfo" :            //获取用户信息
            {
                res = GetUserInfo();
                break;
            }
            case "LastIsGuestAccount" :     //是否为游客
            {
                res = LastIsGuestAccount();
                break;
            }
            case "LastIsNomalAccount" :     //是否为正式用户
            {
                res = LastIsNomalAccount();
                break;
            }
            case "LogAdjust" :              //Adjust事件上报
            {
                LogAdjust(jsonStr);
                break;
            }
            case "ShareFile" :              //分享文件
            {
                ShareFile();
                break;
            }
            case "ShareURL" :               //分享网址
            {
                ShareURL( jsonStr );
                break;
            }
            case "ShareImage" :             //分享图片
            {
                ShareImage(jsonStr);
                break;
            }
            case "ShareVedio" :             //分享多媒体
            {
                ShareVedio(jsonStr);
                break;
            }
            case "ShareURLImage" :          //分享网络图片
            {
                ShareURLImage(jsonStr);
                break;
            }
            case "LoginVisitor" :           //游客登录
            {
                LoginVisitor();
                break;
            }
            case "LoginAccount" :           //正式玩家登录
            {
                LoginAccount();
                break;
            }
            case "LogFaceBookEvent":
            {
                LogFaceBookEvent(jsonStr);
                break;
            }
            case "SendEvent":                       //sdk自带下特定打点
            {
                SendEvent( jsonStr );
                break;
            }
            case "SendEventParams":                 //sdk自带下带参打点
            {
                SendEventParams( jsonStr );
                break;
            }
            // The string comes straight from the pay helper.
            case "GetMissOrder" :{
                res = GooglePlayPayHelper.Instance.GetMissOrder();
                break;
            }
            case "LuaConsume":{
                GooglePlayPayHelper.Instance.LuaConsume(jsonStr);
                break;
            }
            case "EndPay":{
                GooglePlayPayHelper.Instance.endConnection();
                break;
            }
            // Re-initialises billing with the listener built in Init, for example after "EndPay"
            // closed the connection.
            case "InitPay":{
                GooglePlayPayHelper.Instance.Init(mMainActivity, googlePlayPurchaseListener);
                break;
            }
            default:
            {
                break;
            }
        }

        return res;
    }

    /**
     * Returns "" when nobody is signed in. Otherwise it returns the account object's own toString
     * text, whose format the account SDK decides.
     */
    public String
    GetUserInfo()
    {
        HippoAccountInfo accountInfo = HippoAccountSDK.getAccountInfo();
        if ( accountInfo == null )
        {
            ToolActivity.LoggerErr("用户未登录");
            return "";
        }
        else{
            String res = accountInfo.toString();
            ToolActivity.Logger("用户信息:"+res);
            return res;
        }
    }

    /**
     * Returns "false" both when no account is cached and when the account is regular, so a "false"
     * here does not imply LastIsNomalAccount returns "true".
     */
    public String
    LastIsGuestAccount()
    {
        HippoAccountInfo accountInfo = HippoAccountSDK.getAccountInfo();
        if ( accountInfo == null )
        {
            return "false";
        }else{
            return String.valueOf(accountInfo.isAnonymous());
        }
    }
    /**
     * Also returns "false" when no account is cached, so both queries answer "false" before any
     * sign-in.
     */
    public String
    LastIsNomalAccount()
    {
        HippoAccountInfo accountInfo = HippoAccountSDK.getAccountInfo();
        if ( accountInfo == null )
        {
            return "false";
        }else{
            return String.valueOf(!accountInfo.isAnonymous());
        }
    }

    /**
     * Expects {"eventName":"..."}. On success the game's own JSON is echoed back under
     * "SendEvent"; on a parse failure the exception text is sent with false.
     */
    public void
    SendEvent(String jsonStr)
    {
        try{
            JSONObject jsonTop = new JSONObject( jsonStr );
            String eventName = jsonTop.getString("eventName");
            ToolActivity.Logger( "sdk自带打点上报："+eventName );
            HippoAccountSDK.sendEvent(eventName);
            //回调
            if ( mMainActivity != null )
                mMainActivity.DoCallBack( "SendEvent", true, jsonStr );
        }catch (Exception e){
            ToolActivity.LoggerErr( "sdk自带打点上报解析错误："+e.toString() );
            if ( mMainActivity != null )
                mMainActivity.DoCallBack( "SendEvent", false, e.toString() );
        }
    }
    /**
     * Parameters are numbered from 1:
     * {"eventName":"e","len":"2","key_1":"a","value_1":"x","key_2":"b","value_2":"y"} yields {a=x,
     * b=y}. A repeated key keeps its last value. A len of zero or below sends the event with no
     * parameters. A missing key_i or value_i, or a len that is not an integer, fails the whole
     * call and no event is sent.
     */
    public void
    SendEventParams(String jsonStr)
    {
        try{
            JSONObject jsonTop = new JSONObject( jsonStr );
            String eventName = jsonTop.getString("eventName");
            int length = Integer.parseInt( jsonTop.getString("len") );
            Map<String,String> params = new ArrayMap<>();
            if ( length > 0 )
            {
                for ( int i = 0; i < length; ++i ) {
                    String key = jsonTop.getString("key_" + (i+1));
                    String val= jsonTop.getString("value_" + (i+1));
                    params.put(key, val);
                }
            }
            ToolActivity.Logger( "sdk自带带参打点上报："+jsonStr );
            HippoAccountSDK.sendEvent(eventName, params);
            //回调
            if ( mMainActivity != null )
                mMainActivity.DoCallBack( "SendEventParams", true, jsonStr );
        }catch (Exception e){
            ToolActivity.LoggerErr( "sdk自带带参打点上报解析错误："+e.toString() );
            if ( mMainActivity != null )
                mMainActivity.DoCallBack( "SendEventParams", false, e.toString() );
        }
    }

    /**
     * Builds a Facebook app event. Unlike SendEventParams, its parameters are numbered from 0. For
     * index i, "type_i" is the parameter name, "value_i" its value and "key_i" its type. For
     * example, len "1", type_0 "level", value_0 "5" and key_0 "Int" put the int 5 under "level".
     */
    public void LogFaceBookEvent(String jsonStr)
    {
        ToolActivity.Logger("LogFaceBookEvent："+jsonStr);
        Context context = mMainActivity.getApplicationContext();
        if ( context == null )
        {
            ToolActivity.LoggerErr("无法找到Application：");
            if ( mMainActivity != null )
                mMainActivity.DoCallBack( "LogFaceBookEvent", false, "无法找到Application" );
            return;
        }
        try {
            JSONObject jsonTop = new JSONObject(jsonStr);
            String eventName = jsonTop.getString("eventName");
            // "eventName", "len", "num" and "eventTpye" (spelled as it stands) are all required,
            // even when the chosen branch does not use them. If one is missing, nothing is logged
            // and the failure callback is sent.
            String len = jsonTop.getString("len");
            String sum = jsonTop.getString("num");
            String eventType = jsonTop.getString("eventTpye");
            ToolActivity.Logger("LogFaceBookEventeventType："+eventType);
            AppEventsLogger logger = AppEventsLogger.newLogger(mMainActivity.getApplicationContext());
            Bundle params = new Bundle();
            int length = Integer.valueOf(len);
            if ( length > 0 )
            {
                for ( int i = 0; i < length; ++i ) {
                    String key = jsonTop.getString(String.format("type_%d", i) );
                    String value = jsonTop.getString(String.format("value_%d", i));
                    String keyType = jsonTop.getString(String.format("key_%d", i));
                    ToolActivity.Logger("SDK_Korea LogAnalytics1:" + key + ",value:" + value + ",key:" + keyType );
                    // The type match is case-sensitive, so "int" falls through to putString. A
                    // value that fails to parse as the named number type aborts the whole event.
                    if( keyType.equals("Long") )
                        params.putLong( key, Long.parseLong(value) );
                    else if( keyType.equals("Double") )
                        params.putDouble( key, Double.parseDouble(value) );
                    else if( keyType.equals("Int") )
                        params.putInt( key, Integer.parseInt(value) );
                    else
                        params.putString( key, value );
                }
            }
            // "Purchase" logs purchaseAmount in the currency whose ISO 4217 code is given;
            // Currency.getInstance throws for an unknown code. "Standard" logs the name with
            // parameters only. Any other type passes "num" as the value to sum, so "num" must
            // parse as a double.
            if( eventType.equals("Purchase") ){
                BigDecimal purchaseAmount = new BigDecimal( jsonTop.getString("purchaseAmount") );
                String currency = jsonTop.getString("currency");
                ToolActivity.Logger("Purchase："+eventName);
                logger.logPurchase(purchaseAmount, Currency.getInstance(currency), params );
            }else if( eventType.equals("Standard") ){
                ToolActivity.Logger("Standard："+eventName);
                logger.logEvent(eventName, params);
            }else{
                ToolActivity.Logger("Noraml："+eventName);
                logger.logEvent(eventName, Double.valueOf(sum), params);
            }

            //回调
            if ( mMainActivity != null )
                mMainActivity.DoCallBack( "LogFaceBookEvent", true, jsonStr );

        } catch (Exception e) {
            ToolActivity.LoggerErr("LogFaceBookEvent解析错误：" + e.toString());
            if ( mMainActivity != null )
                mMainActivity.DoCallBack( "LogFaceBookEvent", false, e.toString() );
        }
    }
    /**
     * Sends one event through WGPlugin once the ID is known; otherwise it stores the raw string
     * for the timer to replay. All five keys are required even before the ID arrives, so a
     * malformed event is rejected at once instead of being queued. A queued event gets no callback
     * when stored; its "LogAdjust" true callback is sent when it is replayed.
     */
    public synchronized void
    LogAdjust(String adjustInfo)
    {
        ToolActivity.Logger(String.format("LogAdjust:%s",adjustInfo));
        try {
            JSONObject adjustInfo_Json = new JSONObject(adjustInfo);
            String eventToken = adjustInfo_Json.getString("eventToken");
            String userid = adjustInfo_Json.getString("userid");
            String roleid = adjustInfo_Json.getString("roleid");
            String money = adjustInfo_Json.getString("money");
            String sdkmoneyname = adjustInfo_Json.getString("sdkmoneyname");
            if(mIsGetAdid)
            {
                // sdkmoneyname is passed before money, the reverse of the order in which they are
                // read above.
                WGPlugin.getInstance().LogEvent(eventToken,userid,roleid,sdkmoneyname,money);
                if( mMainActivity != null )
                    mMainActivity.DoCallBack( "LogAdjust", true, adjustInfo );
            }
            else
            {
                mAdidEvent.add(adjustInfo);
                ToolActivity.Logger("LogAdjust adid is nil");
            }
        }catch (Exception ex){
            if( mMainActivity != null )
                mMainActivity.DoCallBack( "LogAdjust", false, ex.toString() );
            ToolActivity.LoggerErr(String.format("LogAdjust decode err :%s---%s",ex.toString(),adjustInfo));
        }
    }

    /**
     * Takes no arguments; FaceBookShareHelper decides the content. The callbacks follow the
     * pattern every share method here uses: a non-null result sends true with {"postid":...},
     * while a null result, a cancel or an error sends false. If building the JSON fails, the call
     * still reports true, with the exception text as payload.
     */
    public void ShareFile(){
        FaceBookShareHelper.ShareFile(new FacebookCallback<Sharer.Result>() {
            @Override
            public void
            onSuccess(Sharer.Result result) {
                if( result != null )
                {
                    String postid = result.getPostId();
                    try
                    {
                        JSONObject postJson = new JSONObject();
                        postJson.put( "postid", postid );
                        if( mMainActivity != null )
                            mMainActivity.DoCallBack( "ShareFile", true, postJson.toString() );
                        ToolActivity.Logger("自定义分享成功。postid="+postid);
                    }
                    catch ( Exception e )
                    {
                        ToolActivity.LoggerErr("自定义分享成功，转化json失败："+e.toString());
                        if( mMainActivity != null )
                            mMainActivity.DoCallBack( "ShareFile", true, e.toString() );
                    }
                }
                else{
                    ToolActivity.LoggerErr("自定义分享失败");
                    if( mMainActivity != null )
                        mMainActivity.DoCallBack( "ShareFile", false, "" );
                }
            }

            @Override
            public void onCancel() {
                ToolActivity.Logger("取消自定义分享");
                if( mMainActivity != null )
                    mMainActivity.DoCallBack( "ShareFile", false, "" );
            }

            @Override
            public void onError(FacebookException error) {
                ToolActivity.LoggerErr("自定义分享失败");
                if( mMainActivity != null )
                    mMainActivity.DoCallBack( "ShareFile", false, error.toString() );
            }
        });
    }
    /**
     * A parse failure reports "ShareURL" false and leaves url empty, so the check below then
     * returns. A JSON url of "" also returns, but without any callback.
     */
    public void ShareURL(String json){
        String url = "";
        try{
            JSONObject urlJson = new JSONObject( json );
            url = urlJson.getString("url");
        }
        catch ( Exception e ){
            if( mMainActivity != null )
                mMainActivity.DoCallBack( "ShareURL", false, e.toString() );
            ToolActivity.LoggerErr(String.format("ShareURL decode err :%s---%s",e.toString(),json));
        }
        if( url.equals("") )
            return;

        FaceBookShareHelper.ShareURL(url, new FacebookCallback<Sharer.Result>() {
            @Override
            public void
            onSuccess(Sharer.Result result) {
                if( result != null )
                {
                    String postid = result.getPostId();
                    try
                    {
                        JSONObject postJson = new JSONObject();
                        postJson.put( "postid", postid );
                        if( mMainActivity != null )
                            mMainActivity.DoCallBack( "ShareURL", true, postJson.toString() );
                        ToolActivity.Logger("网址分享成功。postid="+postid);
                    }
                    catch ( Exception e )
                    {
                        ToolActivity.LoggerErr("网址分享成功，转化json失败："+e.toString());
                        if( mMainActivity != null )
                            mMainActivity.DoCallBack( "ShareURL", true, e.toString() );
                    }
                }
                else{
                    ToolActivity.LoggerErr("网址分享失败");
                    if( mMainActivity != null )
                        mMainActivity.DoCallBack( "ShareURL", false, "" );
                }
            }

            @Override
            public void onCancel() {
                ToolActivity.Logger("取消网址分享");
                if( mMainActivity != null )
                    mMainActivity.DoCallBack( "ShareURL", false, "" );
            }

            @Override
            public void onError(FacebookException error) {
                ToolActivity.LoggerErr("网址分享失败");
                if( mMainActivity != null )
                    mMainActivity.DoCallBack( "ShareURL", false, error.toString() );
            }
        });
    }
    /**
     * Same parse-then-share flow as ShareURL, reading the image path from the "url" key and
     * reporting under "ShareImage".
     */
    public void ShareImage(String json){
        String fPath = "";
        try{
            JSONObject pathJson = new JSONObject( json );
            fPath = pathJson.getString("url");
        }
        catch ( Exception e ){
            if( mMainActivity != null )
                mMainActivity.DoCallBack( "ShareImage", false, e.toString() );
            ToolActivity.LoggerErr(String.format("ShareImage decode err :%s---%s",e.toString(),json));
        }
        if( fPath.equals("") )
            return;

        FaceBookShareHelper.ShareImage(fPath, new FacebookCallback<Sharer.Result>() {
            @Override
            public void
            onSuccess(Sharer.Result result) {
                if( result != null )
                {
                    String postid = result.getPostId();
                    try
                    {
                        JSONObject postJson = new JSONObject();
                        postJson.put( "postid", postid );
                        if( mMainActivity != null )
                            mMainActivity.DoCallBack( "ShareImage", true, postJson.toString() );
                        ToolActivity.Logger("图片分享成功。postid="+postid);
                    }
                    catch ( Exception e )
                    {
                        ToolActivity.LoggerErr("图片分享成功，转化json失败："+e.toString());
                        if( mMainActivity != null )
                            mMainActivity.DoCallBack( "ShareImage", true, e.toString() );
                    }
                }
                else{
                    ToolActivity.LoggerErr("图片分享失败");
                    if( mMainActivity != null )
                        mMainActivity.DoCallBack( "ShareImage", false, "" );
                }
            }

            @Override
            public void onCancel() {
                ToolActivity.Logger("取消图片分享");
                if( mMainActivity != null )
                    mMainActivity.DoCallBack( "ShareImage", false, "" );
            }

            @Override
            public void onError(FacebookException error) {
                ToolActivity.LoggerErr("图片分享失败");
                if( mMainActivity != null )
                    mMainActivity.DoCallBack( "ShareImage", false, error.toString() );
            }
        });
    }
    /**
     * Same flow as ShareURL, reporting under "ShareURLImage"; the success log also records the
     * shared path.
     */
    public void ShareURLImage(String json){
        String fPath = "";
        try{
            JSONObject pathJson = new JSONObject( json );
            fPath = pathJson.getString("url");
        }
        catch ( Exception e ){
            if( mMainActivity != null )
                mMainActivity.DoCallBack( "ShareURLImage", false, e.toString() );
            ToolActivity.LoggerErr(String.format("ShareURLImage decode err :%s---%s",e.toString(),json));
        }
        if( fPath.equals("") )
            return;

        // The anonymous callback can only capture effectively final locals, and fPath is
        // reassigned inside the try, so its value is copied here.
        final String sharePath = fPath;
        FaceBookShareHelper.ShareURLImage(fPath, new FacebookCallback<Sharer.Result>() {
            @Override
            public void
            onSuccess(Sharer.Result result) {
                if( result != null )
                {
                    String postid = result.getPostId();
                    try
                    {
                        JSONObject postJson = new JSONObject();
                        postJson.put( "postid", postid );
                        if( mMainActivity != null )
                            mMainActivity.DoCallBack( "ShareURLImage", true, postJson.toString() );
                        ToolActivity.Logger("网上图片分享成功。path="+sharePath+" postid="+postid);
                    }
                    catch ( Exception e )
                    {
                        ToolActivity.LoggerErr("网上图片分享成功，转化json失败："+e.toString());
                        if( mMainActivity != null )
                            mMainActivity.DoCallBack( "ShareURLImage", true, e.toString() );
                    }
                }
                else{
                    ToolActivity.LoggerErr("网上图片分享失败");
                    if( mMainActivity != null )
                        mMainActivity.DoCallBack( "ShareURLImage", false, "" );
                }
            }

            @Override
            public void onCancel() {
                ToolActivity.Logger("取消网上图片分享");
                if( mMainActivity != null )
                    mMainActivity.DoCallBack( "ShareURLImage", false, "" );
            }

            @Override
            public void onError(FacebookException error) {
                ToolActivity.LoggerErr("网上图片分享失败");
                if( mMainActivity != null )
                    mMainActivity.DoCallBack( "ShareURLImage", false, error.toString() );
            }
        });
    }
    /**
     * Same parse-then-share flow as ShareURL, reading the path from "url" and reporting under
     * "ShareVedio".
     */
    public void ShareVedio(String json){
        String fPath = "";
        try{
            JSONObject pathJson = new JSONObject( json );
            fPath = pathJson.getString("url");
        }
        catch ( Exception e ){
            if( mMainActivity != null )
                mMainActivity.DoCallBack( "ShareVedio", false, e.toString() );
            ToolActivity.LoggerErr(String.format("ShareURL decode err :%s---%s",e.toString(),json));
        }
        if( fPath.equals("") )
            return;

        FaceBookShareHelper.ShareVedio(fPath, new FacebookCallback<Sharer.Result>() {
            @Override
            public void
            onSuccess(Sharer.Result result) {
                if( result != null )
                {
                    String postid = result.getPostId();
                    try
                    {
                        JSONObject postJson = new JSONObject();
                        postJson.put( "postid", postid );
                        if( mMainActivity != null )
                            mMainActivity.DoCallBack( "ShareVedio", true, postJson.toString() );
                        ToolActivity.Logger("多媒体分享成功。postid="+postid);
                    }
                    catch ( Exception e )
                    {
                        ToolActivity.LoggerErr("多媒体分享成功，转化json失败："+e.toString());
                        if( mMainActivity != null )
                            mMainActivity.DoCallBack( "ShareVedio", true, e.toString() );
                    }
                }
                else{
                    ToolActivity.LoggerErr("多媒体分享失败");
                    if( mMainActivity != null )
                        mMainActivity.DoCallBack( "ShareVedio", false, "" );
                }
            }

            @Override
            public void onCancel() {
                ToolActivity.Logger("取消多媒体分享");
                if( mMainActivity != null )
                    mMainActivity.DoCallBack( "ShareVedio", false, "" );
            }

            @Override
            public void onError(FacebookException error) {
                ToolActivity.LoggerErr("多媒体分享失败");
                if( mMainActivity != null )
                    mMainActivity.DoCallBack( "ShareVedio", false, error.toString() );
            }
        });
    }

    /**
     * Ignores its argument and always answers "false".
     */
    @Override
    public String
    GetDownLoadState (String str)
    {
        return "false";
    }
}
