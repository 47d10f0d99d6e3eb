// Stand-in for Google Play Billing 3 (not served): a purchase, held as its JSON and signature.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class Purchase {
    private final String mOriginalJson;
    private final String mSignature;
    private final JSONObject mParsed;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        mOriginalJson = jsonPurchaseInfo;
        mSignature = signature;
        mParsed = new JSONObject(jsonPurchaseInfo);
    }

    public String getOrderId() {
        return mParsed.optString("orderId");
    }

    public String getSku() {
        return mParsed.optString("productId");
    }

    public String getPurchaseToken() {
        return mParsed.optString("purchaseToken");
    }

    public String getSignature() {
        return mSignature;
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    /** Null when the purchase was made without an obfuscated account id. */
    public AccountIdentifiers getAccountIdentifiers() {
        String accountId = mParsed.optString("obfuscatedAccountId", null);
        return accountId == null ? null : new AccountIdentifiers(accountId);
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + mOriginalJson;
    }

    public static class AccountIdentifiers {
        private final String mObfuscatedAccountId;

        AccountIdentifiers(String obfuscatedAccountId) {
            mObfuscatedAccountId = obfuscatedAccountId;
        }

        public String getObfuscatedAccountId() {
            return mObfuscatedAccountId;
        }
    }

    public static class PurchasesResult {
        private final List<Purchase> mPurchases;

        PurchasesResult(List<Purchase> purchases) {
            mPurchases = purchases;
        }

        public List<Purchase> getPurchasesList() {
            return mPurchases;
        }
    }
}
