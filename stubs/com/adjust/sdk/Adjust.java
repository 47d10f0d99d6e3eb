// Stand-in for the Adjust SDK (not served): no server is asked. The first session starts at the
// first onResume after onCreate and gives the device a new Adjust id; tracked events are written
// to logcat (tag "Adjust") instead of being uploaded.
package com.adjust.sdk;

import android.util.Log;

import java.util.UUID;

public final class Adjust {
    private static final String TAG = "Adjust";
    private static AdjustConfig sConfig;
    private static String sAdid;

    public static synchronized void onCreate(AdjustConfig config) {
        sConfig = config;
        Log.i(TAG, "onCreate token=" + config.appToken + " environment=" + config.environment + " logLevel=" + config.logLevel);
    }

    public static synchronized void onResume() {
        if (sConfig == null) {
            return;
        }
        if (sAdid == null) {
            // The adid is made up locally at the first resume; the real SDK gets it from the
            // Adjust backend.
            sAdid = UUID.randomUUID().toString().replace("-", "");
            Log.i(TAG, "session start adid=" + sAdid);
        }
        Log.i(TAG, "onResume");
    }

    public static synchronized void onPause() {
        if (sConfig != null) {
            Log.i(TAG, "onPause");
        }
    }

    public static synchronized String getAdid() {
        return sAdid;
    }

    public static synchronized void trackEvent(AdjustEvent event) {
        if (sConfig == null) {
            Log.w(TAG, "trackEvent before onCreate: " + event.eventToken);
            return;
        }
        Log.i(TAG, "trackEvent token=" + event.eventToken + " revenue=" + event.revenue + " currency=" + event.currency
                + " callbackParameters=" + event.callbackParameters + " environment=" + sConfig.environment);
    }
}
