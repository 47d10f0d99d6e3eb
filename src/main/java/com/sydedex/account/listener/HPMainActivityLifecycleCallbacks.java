/*
 * Restyles the sign-in screens started while these callbacks are registered, using the welcome
 * text and image name taken from the config. register stores both values in static fields and
 * installs one shared instance on the Application. onActivityStarted then matches each started
 * activity's local class name against two screen names. For both screens it removes the window
 * dimming, and on the method picker it also shows the configured image and text and makes the back
 * view close the screen. The other lifecycle callbacks do nothing.
 */
package com.sydedex.account.listener;

import app.log.SdkLogger;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydedex.account.R;
import com.sydedex.account.config.HPAccountConfig;

public class HPMainActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    public static HPMainActivityLifecycleCallbacks instance;

    /**
     * Kept static so that a later register call updates the text used by the already registered
     * instance.
     */
    public static String welcomeTip;

    public static String imageName;

    public static final String TAG = HPMainActivityLifecycleCallbacks.class.getName();

    /**
     * Refreshes welcomeTip and imageName on every call but registers the callbacks only on the first, so later
     * calls cannot register twice.
     */
    public static HPMainActivityLifecycleCallbacks register(Application application, HPAccountConfig hpAccountConfig) {
        welcomeTip = hpAccountConfig.getWelcomeTip();
        imageName = hpAccountConfig.getImageName();
        SdkLogger.logDebug("TAG: " + TAG);
        if (instance == null) {
            instance = new HPMainActivityLifecycleCallbacks();
            application.registerActivityLifecycleCallbacks(instance);
        }

        return instance;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        SdkLogger.logDebug("activityName: " + activity.getLocalClassName());
        if (activity.getLocalClassName().equals("com.firebase.ui.auth.KickoffActivity")) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A dim amount of 0 leaves the content behind this window undimmed.
                    activity.getWindow().setDimAmount(0.0F);
                }
            });
        }

        if (activity.getLocalClassName().equals("com.firebase.ui.auth.ui.idp.AuthMethodPickerActivity")) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.getWindow().setDimAmount(0.0F);

                    // When imageName is null the title image keeps its layout defaults.
                    if (imageName != null) {
                        // The picker layout must contain loginTitleImage, loginWelcomeTip and
                        // loginBack, because each view is used without a null check.
                        ImageView imageView = activity.findViewById(R.id.loginTitleImage);
                        imageView.setBackground(null);
                        imageView.setVisibility(View.VISIBLE);
                        // getDrawableId returns 0 when no drawable has that name.
                        imageView.setImageResource(getDrawableId(activity, imageName));
                    }

                    if (welcomeTip != null) {
                        TextView welcomeTipTextView = activity.findViewById(R.id.loginWelcomeTip);
                        welcomeTipTextView.setVisibility(View.VISIBLE);
                        welcomeTipTextView.setText(welcomeTip);
                    }

                    // Tapping the back view finishes the picker activity.
                    RelativeLayout loginBack = activity.findViewById(R.id.loginBack);
                    loginBack.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            activity.finish();
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * Looks up a drawable by name in the base context's package; for example "logo" gives the id
     * of a drawable named logo, or 0 if there is none.
     */
    public int getDrawableId(Activity activity, String imageName) {
        return activity.getResources().getIdentifier(imageName, "drawable", activity.getBaseContext().getPackageName());
    }
}
