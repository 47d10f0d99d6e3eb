/*
 * Wraps Firebase Auth and FirebaseUI to sign users in with Google or Facebook or anonymously, and
 * to sign them out, reporting each step both to analytics and to a listener. init must run first:
 * it builds the provider list from the config, gets FirebaseAuth and analytics, creates one
 * HippoAccountInfo and registers lifecycle callbacks on the running Application. showLoginView
 * opens the FirebaseUI picker with request code 9001, and the host activity has to pass its result
 * to onActivityResult. The sign-in paths and getAccountInfo all write into the same accountInfo
 * object, and getAccountInfo hands that one instance back to callers.
 */
package com.sydedex.account.platform;

import app.analytics.HPFirebaseAnalytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.firebase.ui.auth.AuthMethodPickerLayout;
import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.IdpResponse;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.sydedex.account.R;
import com.sydedex.account.config.HPAccountConfig;
import com.sydedex.account.info.HippoAccountInfo;
import com.sydedex.account.listener.HPMainActivityLifecycleCallbacks;
import com.sydedex.account.listener.HippoAccountSDKListener;
import com.sydedex.account.listener.HippoSignOutListener;
import com.sydedex.account.platform.base.AccountBase;

import app.log.SdkLogger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HPAccountSDK extends AccountBase {

    /**
     * Kept from init for use by signOut.
     */
    public Context context;
    /**
     * The same object as context, cast in init, so init needs an Activity; used to reach the UI
     * thread, to start the picker and to scope the anonymous sign-in callback.
     */
    public Activity activity;
    public FirebaseAuth firebaseAuth;
    public HPFirebaseAnalytics analytics;
    public HippoAccountSDKListener listener;
    public HippoAccountInfo accountInfo;
    /**
     * Built by init in the order the config lists its platforms, then passed to the picker as its
     * available providers.
     */
    public List<AuthUI.IdpConfig> idpConfigs;
    /**
     * Read by showLoginView: when true and the stored account is anonymous, the picker upgrades
     * that anonymous user instead of starting a new sign-in.
     */
    public boolean autoMergeAnonymousUser;

    public HPAccountSDK(){
    }

    /**
     * Returns null both before init and when no user is signed in; otherwise refreshes the shared
     * accountInfo from the current Firebase user and returns it. Unlike the sign-in paths, a
     * missing photo is stored here as the text "null", because String.valueOf turns a null
     * reference into that string.
     */
    @Override
    public HippoAccountInfo getAccountInfo(){
        // firebaseAuth is set only by init, so it serves as the initialised check.
        if(firebaseAuth == null) {
            SdkLogger.logDebug("Please initialize the user sdk first");
            return null;
        }
        FirebaseUser user = firebaseAuth.getCurrentUser();
        if (user != null) {
            SdkLogger.logDebug("User signed in.");
            analytics.sendEvent("hippo_account_user_had_signin", null);

            accountInfo.setDisplayName(user.getDisplayName());
            accountInfo.setUserId(user.getUid());
            accountInfo.setEmail(user.getEmail());
            accountInfo.setPhotoUrl(String.valueOf(user.getPhotoUrl()));
            accountInfo.setIsAnonymous(user.isAnonymous());
        }else{
            //user is not sign in before.
            SdkLogger.logDebug("User has not signed in.");
            analytics.sendEvent("hippo_account_user_not_signin", null);
            return null;
        }
        return accountInfo;
    }

    /**
     * A null config returns before any field is set, so the SDK stays uninitialised and
     * getAccountInfo keeps returning null.
     */
    @Override
    public void init(Context context, HPAccountConfig config) {
        SdkLogger.logDebug("hippoAccountSDK init config: " + config);
        if(config == null) return;
        this.context = context;
        // Throws ClassCastException when the context is not an Activity.
        this.activity = (Activity) context;
        analytics = HPFirebaseAnalytics.getInstance();
        autoMergeAnonymousUser = config.getAutoMergeAnonymousUser();

        idpConfigs = new ArrayList<>();
        // A platform listed twice adds two configs for the same provider.
        for (int i = 0; i < config.getPlatforms().size(); i++){
            if(config.getPlatforms().get(i).equals(HPAccountPlatform.Google))
                idpConfigs.add(new AuthUI.IdpConfig.GoogleBuilder().build());
            if(config.getPlatforms().get(i).equals(HPAccountPlatform.Facebook))
                idpConfigs.add(new AuthUI.IdpConfig.FacebookBuilder().build());
        }
        firebaseAuth = FirebaseAuth.getInstance();

        // Analytics is initialised here, before the first event is sent on the next line.
        analytics.init(context);
        analytics.sendEvent("hippo_account_sdk_init", null);
        // A new object on each init, so calling init again drops any user data held before.
        accountInfo = new HippoAccountInfo();

        // Look up the running Application through hidden framework classes
        Application app = null;
        // First tries ActivityThread.currentApplication and falls back to
        // AppGlobals.getInitialApplication only if that throws; if both throw, app stays null and
        // is passed to register as null.
        try {
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Method method = activityThreadClass.getMethod("currentApplication");
            app = (Application) method.invoke(null, (Object[]) null);
        }
        catch (Exception e) {
            e.printStackTrace();
            try {
                Class appGlobalsClass = Class.forName("android.app.AppGlobals");
                Method method = appGlobalsClass.getMethod("getInitialApplication");
                app = (Application) method.invoke(null, (Object[]) null);
            }
            catch (Exception x) {
                x.printStackTrace();
            }
        }
        HPMainActivityLifecycleCallbacks.register(app, config);

        // Turns a missing callbacks instance after registration into an exception, so init fails
        // instead of returning with lifecycle tracking absent.
        if (HPMainActivityLifecycleCallbacks.instance == null) {
            throw new IllegalStateException("Foreground is not initialised - invoke at least once with parameterised init/get");
        }
        SdkLogger.logDebug("Account init success.");
    }

    /**
     * Handles only request code 9001, the code showLoginView starts the picker with; any other
     * code is ignored. On success, each provider entry linked to the user that is Google or
     * Facebook sends one success event and one listener callback, so a user linked to both gets
     * two.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        SdkLogger.logInfo("showLoginView resultCode: " + resultCode + ", data: " + data);
        if (requestCode == 9001) {
            if (resultCode == Activity.RESULT_OK) {
                // Successfully signed in
                FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                SdkLogger.logInfo("showLoginView success. user: " + user + ", userName: " + user.getDisplayName() + ", userEmail: " + user.getEmail() + ", userPhoneNumber: " + user.getPhoneNumber() + ", userUid: " + user.getUid() + ", userPhotoUrl(): " + user.getPhotoUrl() + ", isAnonymous(): " + user.isAnonymous());
                Map<String, String> args = new HashMap<>();
                accountInfo.setDisplayName(user.getDisplayName());
                accountInfo.setUserId(user.getUid());
                accountInfo.setEmail(user.getEmail());
                // A null photo URL leaves whatever photoUrl accountInfo already held from an
                // earlier user.
                if(user.getPhotoUrl() != null)
                    accountInfo.setPhotoUrl(user.getPhotoUrl().toString());
                accountInfo.setIsAnonymous(user.isAnonymous());

                SdkLogger.logDebug("currentUser.getProviderData().size(): " + user.getProviderData().size());

                // The args map is reused across the loop, so the platform key is overwritten on a
                // second match.
                for (int i = 0; i < user.getProviderData().size(); i++) {
                    if (user.getProviderData().get(i).getProviderId().equals(GoogleAuthProvider.PROVIDER_ID)){
                        args.put("platform", "google");
                        analytics.sendEvent("hippo_account_signin_success", args);
                        if(listener != null)
                            listener.onSignInAccountSuccess(accountInfo, HPAccountPlatform.Google);
                    }
                    if (user.getProviderData().get(i).getProviderId().equals(FacebookAuthProvider.PROVIDER_ID)){
                        args.put("platform", "facebook");
                        analytics.sendEvent("hippo_account_signin_success", args);
                        if(listener != null)
                            listener.onSignInAccountSuccess(accountInfo, HPAccountPlatform.Facebook);
                    }
                }
            } else {
                // Any result other than RESULT_OK, such as the user backing out or the provider
                // reporting an error.
                FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                if(user != null) SdkLogger.logInfo("showLoginView success. user: " + user + ", userName: " + user.getDisplayName() + ", userEmail: " + user.getEmail() + ", userPhoneNumber: " + user.getPhoneNumber() + ", userUid: " + user.getUid() + ", userPhotoUrl(): " + user.getPhotoUrl() + ", isAnonymous(): " + user.isAnonymous());

                SdkLogger.logDebug( "User failed to sign in or did not choose to sign in.");
                // Both the failure callback and the failure analytics event depend on a listener
                // being set; with none, the failure is only logged.
                if(this.listener != null) {
                    String target = null;
                    // Offsets the result code by 1100: RESULT_CANCELED, which is 0, gives 1100. A
                    // provider error replaces it with its own code plus 1100, so an error code of
                    // 5 becomes 1105.
                    int code = resultCode + 1100;
                    String message = "unknown error.";

                    if (data != null) {
                        IdpResponse response = IdpResponse.fromResultIntent(data);
                        // Data without a response or an error, as when the user backs out, keeps
                        // the plain failure code and message.
                        if (response != null) {
                            if (response.getError() != null) {
                                code = response.getError().getErrorCode() + 1100;
                                message = response.getError().getMessage();
                            }
                            if (response.getUser() != null) {
                                // The provider id, when present, is sent to analytics as the
                                // platform.
                                target = response.getUser().getProviderId();
                            }
                        }
                        SdkLogger.logDebug("sign failed. code: " + code + ", msg: " + message);
                        listener.onSignInAccountFailure(code, message);
                    } else {
                        listener.onSignInAccountFailure(code, message);
                    }

                        // Analytics gets the same code and message the listener received.
                        Map<String, String> args = new HashMap<>();
                        args.put("code", String.valueOf(code));
                        args.put("massage", message);
                        if (target != null)
                            args.put("platform", target);
                        analytics.sendEvent("hippo_account_signin_fail", args);
                }
            }
        }
    }

    /**
     * Needs init first, since analytics is set there.
     */
    @Override
    public void logEvent(String eventName) {
        analytics.sendEvent(eventName, null);
    }


    @Override
    public void setListener(HippoAccountSDKListener listener) {
        this.listener = listener;
    }

    /**
     * Runs asynchronously with the context kept by init; the optional listener receives only the
     * success flag once the task completes.
     */
    @Override
    public void signOut(HippoSignOutListener signOutListener) {
        AuthUI.getInstance()
                .signOut(context)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if(task == null) return;
                        if(task.isSuccessful()) analytics.sendEvent("hippo_account_signout_success", null);
                        else analytics.sendEvent("hippo_account_signout_fail", null);
                        SdkLogger.logDebug( "signOut SuccessFull: " + task.isSuccessful());
                        if(signOutListener != null)
                            signOutListener.onSignOut(task.isSuccessful());
                    }
                });
    }

    @Override
    public void logEventWithParams(String eventName, Map<String, String> list){
        analytics.sendEvent(eventName, list);
    }

    /**
     * Posts its work to the UI thread, so it returns before the picker is shown and needs init to
     * have set activity, accountInfo and idpConfigs.
     */
    @Override
    public void showLoginView(){
       activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Binds the Google and Facebook buttons of the accountlogin layout to FirebaseUI's
                // picker.
                AuthMethodPickerLayout customLayout = new AuthMethodPickerLayout
                        .Builder(R.layout.accountlogin)
                        .setGoogleButtonId(R.id.loginGoogle)
                        .setFacebookButtonId(R.id.loginFacebook)
                        .build();

                AuthUI.SignInIntentBuilder builder;
                // accountInfo.isAnonymous reflects the last refresh of the shared object, not a
                // fresh query to Firebase.
                if(accountInfo.isAnonymous() && autoMergeAnonymousUser)
                    builder = AuthUI.getInstance().createSignInIntentBuilder().enableAnonymousUsersAutoUpgrade();
                else
                    builder = AuthUI.getInstance().createSignInIntentBuilder();
               Intent signInIntent = builder
                       .setAuthMethodPickerLayout(customLayout)
                       .setAvailableProviders(idpConfigs)
                       .setTheme(R.style.loginTheme)
                       .build();
                // The try event is sent before launching and the show event after it, so if
                // startActivityForResult throws, only the first one is sent.
                analytics.sendEvent("hippo_account_try_show_login_view", null);

               // Must match the request code checked in onActivityResult.
               activity.startActivityForResult(signInIntent, 9001);

               analytics.sendEvent("hippo_account_show_login_view", null);
            }
        });
    }

    /**
     * The completion callback is registered with the activity, so the Task API drops it if that
     * activity stops first. On success it refreshes accountInfo and notifies the listener, passing
     * null as the second argument; on failure it reports the fixed code 1100 with the exception
     * text.
     */
    @Override
    public void signInAnonymously(){
        firebaseAuth.signInAnonymously()
            .addOnCompleteListener(activity, new OnCompleteListener<AuthResult>() {
                @Override
                public void onComplete(Task<AuthResult> task) {
                    if (task.isSuccessful()) {
                        FirebaseUser user = firebaseAuth.getCurrentUser();
                        SdkLogger.logInfo("signInAnonymously success. user: " + user + ", userName: " + user.getDisplayName() + ", userEmail: " + user.getEmail() + ", userPhoneNumber: " + user.getPhoneNumber() + ", userUid: " + user.getUid() + ", userPhotoUrl(): " + user.getPhotoUrl() + ", isAnonymous(): " + user.isAnonymous());
                        //save user
                        accountInfo.setDisplayName(user.getDisplayName());
                        accountInfo.setUserId(user.getUid());
                        accountInfo.setEmail(user.getEmail());
                        if(user.getPhotoUrl() != null)
                            accountInfo.setPhotoUrl(user.getPhotoUrl().toString());
                        accountInfo.setIsAnonymous(user.isAnonymous());

                        // When the provider data is null, accountInfo is already updated but the
                        // listener is not told.
                        if(user.getProviderData() == null) return;

                        if(listener != null)
                            listener.onSignInAnonymouslySuccess(accountInfo, null);
                    } else {
                        // Notify the listener of the failure.
                        if(listener != null)
                            listener.onSignInAnonymouslyFailure(1100, task.getException().toString());

                        String warning = "signInAnonymously:failure" + task.getException();
                        // The warning reaches Logcat only while SdkLogger logging is enabled.
                        if (SdkLogger.enabled) {
                            Log.w("hippo_sdk", warning);
                        }
                    }
                }
            });
    }

}
