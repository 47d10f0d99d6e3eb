/*
 * Writes debug and info messages to the Android log under one fixed tag, but only while the public
 * enabled flag is true, and it starts false.
 */
package app.log;

import android.util.Log;

public class SdkLogger {

    private static final String TAG = "hippo_sdk";

    public static boolean enabled = false;

    public static void logDebug(String message) {
        if (enabled) {
            Log.d(TAG, message);
        }
    }

    public static void logInfo(String message) {
        if (enabled) {
            Log.i(TAG, message);
        }
    }
}
