package com.sydedex.account.platform.base;

import android.content.Context;
import android.content.Intent;

import com.sydedex.account.config.HPAccountConfig;
import com.sydedex.account.info.HippoAccountInfo;
import com.sydedex.account.listener.HippoAccountSDKListener;
import com.sydedex.account.listener.HippoSignOutListener;

import java.util.Map;

 /**
  * Contract for an account backend. Implementations decide what happens when a method is called
  * before init.
  */
 public abstract class AccountBase {

    public AccountBase() { }

    // init Account SDK then you can use this SDK
    public abstract void init(Context context, HPAccountConfig config);

    public abstract void setListener(HippoAccountSDKListener listener);

    // send an analytics event.
    public abstract void logEvent(String eventName);

    // send an analytics event with parameters.
    public abstract void logEventWithParams(String eventName, Map<String, String> list);
    // Get AccountInfo
    public abstract HippoAccountInfo getAccountInfo();
    // Show sign in view
    public abstract void showLoginView();
    // Use App without login
    public abstract void signInAnonymously();
    // Sign out account
    public abstract void signOut(HippoSignOutListener signOutListener);
    // Handle the result of the sign in view
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
}
