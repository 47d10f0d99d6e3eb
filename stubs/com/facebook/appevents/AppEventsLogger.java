// Stand-in for the Facebook SDK's app events (not served): each event is written to logcat (tag
// "FacebookAppEvents") instead of being uploaded.
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;

public class AppEventsLogger {
    private static final String TAG = "FacebookAppEvents";
    private final String mPackageName;

    private AppEventsLogger(Context context) {
        mPackageName = context.getPackageName();
    }

    public static void activateApp(Application application) {
        Log.i(TAG, "activateApp " + application.getPackageName());
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger(context);
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.i(TAG, mPackageName + " event " + eventName + " " + parameters);
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        Log.i(TAG, mPackageName + " event " + eventName + " value " + valueToSum + " " + parameters);
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        Log.i(TAG, mPackageName + " purchase " + purchaseAmount.toPlainString() + " " + currency.getCurrencyCode() + " " + parameters);
    }
}
