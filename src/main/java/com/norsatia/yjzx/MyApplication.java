/*
 * On app start, keeps the Application in a static field, calls WGPlugin.Init, loads the
 * GCloudVoice native library and activates Facebook app events.
 */
package com.norsatia.yjzx;

import android.app.Application;

import com.facebook.appevents.AppEventsLogger;

public class MyApplication extends Application {

    public static Application instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        WGPlugin.Init(this);
        System.loadLibrary("GCloudVoice");

        AppEventsLogger.activateApp(this);

    }

}
