// Stand-in for Google Play Billing's purchase-flow parameters (the Play Store can't be had here).
package com.android.billingclient.api;

public class BillingFlowParams {
    public String productId;
    public String productType;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setProduct(String productId, String productType) {
            params.productId = productId;
            params.productType = productType;
            return this;
        }

        public BillingFlowParams build() {
            return params;
        }
    }
}
