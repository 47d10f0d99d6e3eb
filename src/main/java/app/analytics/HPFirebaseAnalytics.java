/*
 * Forwards named analytics events with string parameters to Firebase Analytics through one lazily
 * created shared instance. init must run before sendEvent, because sendEvent calls
 * firebaseAnalytics directly and that field stays null until init sets it.
 */
package app.analytics;

import android.content.Context;
import android.os.Bundle;

import app.log.SdkLogger;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;
import java.util.Set;

public class HPFirebaseAnalytics {

    public static volatile HPFirebaseAnalytics instance;

    public FirebaseAnalytics firebaseAnalytics;

    public static HPFirebaseAnalytics getInstance() {
        // Double-checked locking on a volatile field, so threads racing on the first call still
        // create only one instance.
        if (instance == null) {
            synchronized (HPFirebaseAnalytics.class) {
                if (instance == null) {
                    instance = new HPFirebaseAnalytics();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public void sendEvent(String eventName, Map<String, String> jsonData) {
        Bundle params = new Bundle();
        // A null map logs the event with no parameters, while an empty map sends an empty Bundle.
        if (jsonData != null) {
            Set<String> keys = jsonData.keySet();
            for (String key : keys) {
                params.putString(key, jsonData.get(key));
            }

            SdkLogger.logDebug("HPFirebaseAnalytics sendEvent. eventName: " + eventName + ", params: " + params);
            firebaseAnalytics.logEvent(eventName, params);
        } else {
            SdkLogger.logDebug("HPFirebaseAnalytics sendEvent. eventName: " + eventName + ", params: null");
            firebaseAnalytics.logEvent(eventName, null);
        }

    }

}
