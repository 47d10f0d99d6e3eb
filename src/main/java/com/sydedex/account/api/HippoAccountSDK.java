/*
 * Static entry point that hands every account and event call to the single AccountBase held in
 * platform. init must run first: it replaces platform with a new HPAccountSDK and initializes it,
 * and every other method except openDebug dereferences platform, which is null before init. The
 * string form of sendEvent turns a JSON object into a string map and passes it to the map form.
 */
package com.sydedex.account.api;

import app.log.SdkLogger;

import android.content.Context;
import android.content.Intent;

import com.sydedex.account.config.HPAccountConfig;
import com.sydedex.account.info.HippoAccountInfo;
import com.sydedex.account.listener.HippoAccountSDKListener;
import com.sydedex.account.listener.HippoSignOutListener;
import com.sydedex.account.platform.HPAccountSDK;
import com.sydedex.account.platform.base.AccountBase;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HippoAccountSDK {

    public static AccountBase platform = null;

    public static void init(Context context, HPAccountConfig config) {
        // Calling init again swaps in a fresh object, so a listener set earlier stays on the
        // previous object.
        platform = new HPAccountSDK();
        platform.init(context, config);
    }

    public static void openDebug(boolean isDebug) {
        SdkLogger.enabled = isDebug;
    }

    public static void setAccountListener(HippoAccountSDKListener listener) {
        platform.setListener(listener);
    }

    /**
     * show login view
     */
    public static void showLoginView() {
        platform.showLoginView();
    }

    /**
     * @param params JSON object; each value is sent as a string
     */
    public static void sendEvent(String eventName, String params) {
        SdkLogger.logDebug("sendEvent eventName:" + eventName + ", jsonMap:" + params);

        Map<String, String> data = null;
        if (params != null) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                Iterator<String> keys = jsonObject.keys();
                data = new HashMap<>();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Non-string values are turned to text; for example {"level":3} becomes
                    // "level" mapped to "3", and a nested object becomes its JSON text.
                    data.put(key, String.valueOf(jsonObject.get(key)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // On malformed JSON, the event is still sent, but with a null map and so without
                // parameters, and no partly filled map is sent.
                data = null;
            }
        }

        sendEvent(eventName, data);
    }

    public static void sendEvent(String eventName, Map<String, String> params) {
        platform.logEventWithParams(eventName, params);
    }

    public static void sendEvent(String eventName) {
        platform.logEvent(eventName);
    }

    public static HippoAccountInfo getAccountInfo() {
        return platform.getAccountInfo();
    }

    public static void signInAnonymously() {
        platform.signInAnonymously();
    }

    public static void signOut(HippoSignOutListener listener) {
        platform.signOut(listener);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        platform.onActivityResult(requestCode, resultCode, data);
    }

}
