/*
 * Starts the Adjust attribution SDK once per process and forwards tracking events to it through
 * one shared instance. Init reads the app token from BuildConfig and passes it to initApp. initApp
 * picks the sandbox or production environment from the gameStatus setting read through
 * ToolActivity.GetAppConfig, then calls Adjust.onCreate. It also registers lifecycle callbacks
 * that report each activity's resume and pause to the SDK. LogEvent and getAdjustID then go
 * through the SDK that initApp configured.
 */
package com.norsatia.yjzx;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.norsatia.build.BuildConfig;

public final class WGPlugin {
    /**
     * Set by the first initApp call that has a non-null application. Later calls return
     * immediately.
     */
    private Boolean isInit=false;
    private static final WGPlugin _instance = new WGPlugin();

    private WGPlugin() {

    }

    public static WGPlugin getInstance() {
        return _instance;
    }

    public static void  Init(Application app){
        String appToken = BuildConfig.adjust_apptoken;
        getInstance().initApp(appToken, app);

    }

    public void initApp(String  appToken, final Application application) {
        if(isInit||application==null) { return;  }
        isInit =true;

        String environment = "";
        // This call also performs the one-time config load, which decides whether
        // ToolActivity.Logger prints the message below.
        String  status= ToolActivity.GetAppConfig(application, "gameStatus", "");

        // Only the exact value "0" selects the sandbox. Any other value, including the empty
        // default when the key is absent, selects production.
        Boolean isSandbox= status.equals("0");
        if(isSandbox)
        {
                environment= AdjustConfig.ENVIRONMENT_SANDBOX;
        }
        else
        {
            environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
        }

        AdjustConfig config = new AdjustConfig(application, appToken, environment);
        if(isSandbox){
            config.setLogLevel(LogLevel.VERBOSE);
        }
        Adjust.onCreate(config);
        // Adjust session tracking relies on these resume and pause reports from every activity.
        application.registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
        ToolActivity.Logger(String.format("init adjust :%s",status));
    }

    public  String getAdjustID(){

        return Adjust.getAdid();
    }

    ///<summary>
    /// 发送统计事件
    /// </summary>
    public void LogEvent(final String eventToken, final String userId, final String roleId, final String currency, final String revenue)
    {
        // Builds an event for eventToken and adds userId and roleId as callback parameters; null
        // ids are logged, not rejected. Revenue is attached only when both revenue and currency
        // are non-empty, so "4.99" with "USD" records 4.99 USD. A non-numeric revenue makes
        // parseFloat throw, which drops the whole event and logs an error.
        try {
            if (userId == null || roleId == null) {
                ToolActivity.Logger("adjust LogEvent params is null! userId:" + userId + " roleId:" + roleId);
            }

            AdjustEvent adjustEvent = new AdjustEvent(eventToken);
            // 设置收入参数
            if (revenue!=null&&!revenue.equals("")){
                if(currency!=null&&!currency.isEmpty()&&!currency.equals("")){
                    adjustEvent.setRevenue(Float.parseFloat(revenue), currency);
                    ToolActivity.Logger("adjust LogEvent pay ");
                }
            }

            adjustEvent.addCallbackParameter("sdkUserId", userId);
            adjustEvent.addCallbackParameter("roleId", roleId);
            ToolActivity.Logger("adjust LogEvent");
            Adjust.trackEvent(adjustEvent);
        }
        catch (Exception xx)
        {
            ToolActivity.LoggerErr("adjust LogEvent ERR! " + xx.toString());
        }

    }

    /**
     * Only resume and pause are forwarded; the other callbacks do nothing.
     */
    private static final class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(Activity activity)
        {
            Adjust.onPause();
        }

        @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState)
        { }

        @Override public void onActivityStarted(Activity activity)
        { }

        @Override public void onActivityStopped(Activity activity)
        { }

        @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState)
        { }

        @Override public void onActivityDestroyed(Activity activity)
        { }
    }

}
