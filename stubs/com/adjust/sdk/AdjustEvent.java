// Stand-in for the Adjust SDK (not served): an event token with its revenue and callback
// parameters.
package com.adjust.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdjustEvent {
    final String eventToken;
    Double revenue;
    String currency;
    final Map<String, String> callbackParameters = new LinkedHashMap<>();

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    public void setRevenue(double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }

    public void addCallbackParameter(String key, String value) {
        callbackParameters.put(key, value);
    }
}
