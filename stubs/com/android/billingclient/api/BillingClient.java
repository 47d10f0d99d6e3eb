// Stand-in for Google Play Billing 3 (not served): an in-memory Play store. Its product list
// starts empty and a test or the start adds products; a purchase goes unpaid (USER_CANCELED) unless a test's
// own call has told the store to pay. Paid purchases stay unconsumed until consumed. Listeners are
// called on the main looper, and what the store does is written to logcat (tag "PlayBilling").
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * No payment screen is ever shown here: the Activity is ignored and setPays alone decides the
 * outcome. All clients share the static products and purchases, and calls still act before
 * startConnection or after endConnection, where Play Billing answers SERVICE_DISCONNECTED.
 */
public class BillingClient {
    private static final String TAG = "PlayBilling";
    private static final Map<String, SkuDetails> sProducts = new LinkedHashMap<>();
    private static final List<Purchase> sUnconsumed = new ArrayList<>();
    private static boolean sPays = false;

    private final Context mContext;
    private final PurchasesUpdatedListener mListener;
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private boolean mReady;

    public interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public interface SkuType {
        String INAPP = "inapp";
    }

    /** For tests and the start: puts a product on sale. */
    public static synchronized void addProduct(String productId) {
        try {
            sProducts.put(productId, new SkuDetails(new JSONObject().put("productId", productId).put("type", SkuType.INAPP).toString()));
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** For tests: whether the player pays for the next purchases. */
    public static synchronized void setPays(boolean pays) {
        sPays = pays;
    }

    private BillingClient(Builder builder) {
        mContext = builder.context;
        mListener = builder.listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public boolean isReady() {
        return mReady;
    }

    public void startConnection(final BillingClientStateListener listener) {
        mReady = true;
        Log.i(TAG, "connected");
        mMain.post(new Runnable() {
            @Override
            public void run() {
                listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
            }
        });
    }

    public void endConnection() {
        mReady = false;
        Log.i(TAG, "disconnected");
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final List<SkuDetails> details = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (String sku : params.skus) {
                if (sProducts.containsKey(sku)) {
                    details.add(sProducts.get(sku));
                }
            }
        }
        mMain.post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), details);
            }
        });
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final List<Purchase> purchases = new ArrayList<>();
        final int code;
        synchronized (BillingClient.class) {
            if (sPays) {
                try {
                    JSONObject json = new JSONObject()
                            .put("orderId", "GPA." + UUID.randomUUID())
                            .put("packageName", mContext.getPackageName())
                            .put("productId", params.skuDetails.getSku())
                            .put("purchaseTime", System.currentTimeMillis())
                            .put("purchaseState", 0)
                            .put("purchaseToken", UUID.randomUUID().toString())
                            .put("obfuscatedAccountId", params.obfuscatedAccountId);
                    // These purchases carry an empty signature, unlike Play, which signs the
                    // purchase JSON.
                    purchases.add(new Purchase(json.toString(), ""));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                sUnconsumed.addAll(purchases);
                code = BillingResponseCode.OK;
            } else {
                code = BillingResponseCode.USER_CANCELED;
            }
        }
        Log.i(TAG, "purchase " + params.skuDetails.getSku() + " code " + code + " " + purchases);
        mMain.post(new Runnable() {
            @Override
            public void run() {
                mListener.onPurchasesUpdated(new BillingResult(code), purchases.isEmpty() ? null : purchases);
            }
        });
        return new BillingResult(BillingResponseCode.OK);
    }

    /**
     * The skuType argument is ignored, so every unconsumed purchase comes back.
     */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        synchronized (BillingClient.class) {
            return new Purchase.PurchasesResult(new ArrayList<>(sUnconsumed));
        }
    }

    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener listener) {
        final String token = params.getPurchaseToken();
        int code = BillingResponseCode.ITEM_NOT_OWNED;
        synchronized (BillingClient.class) {
            for (Purchase purchase : sUnconsumed) {
                if (purchase.getPurchaseToken().equals(token)) {
                    sUnconsumed.remove(purchase);
                    code = BillingResponseCode.OK;
                    break;
                }
            }
        }
        Log.i(TAG, "consume " + token + " code " + code);
        final BillingResult result = new BillingResult(code);
        mMain.post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeResponse(result, token);
            }
        });
    }

    public static class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * This build() accepts a builder without enablePendingPurchases() or a listener; Play
         * Billing 3 throws IllegalArgumentException in either case.
         */
        public BillingClient build() {
            return new BillingClient(this);
        }
    }
}
