// Stand-in for Google Play Billing 3 (not served): a product of the store, held as its JSON.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final JSONObject mParsed;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        mParsed = new JSONObject(jsonSkuDetails);
    }

    public String getSku() {
        return mParsed.optString("productId");
    }
}
