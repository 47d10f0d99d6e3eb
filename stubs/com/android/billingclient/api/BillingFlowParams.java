// Stand-in for Google Play Billing 3 (not served): the product to buy and the buyer's account id.
package com.android.billingclient.api;

public class BillingFlowParams {
    final SkuDetails skuDetails;
    final String obfuscatedAccountId;

    private BillingFlowParams(Builder builder) {
        skuDetails = builder.skuDetails;
        obfuscatedAccountId = builder.obfuscatedAccountId;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private SkuDetails skuDetails;
        private String obfuscatedAccountId;

        public Builder setSkuDetails(SkuDetails skuDetails) {
            this.skuDetails = skuDetails;
            return this;
        }

        public Builder setObfuscatedAccountId(String obfuscatedAccountId) {
            this.obfuscatedAccountId = obfuscatedAccountId;
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams(this);
        }
    }
}
