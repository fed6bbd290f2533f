// Stand-in for Google Play Billing's purchase record (the Play Store can't be had here).
package com.android.billingclient.api;

public class Purchase {
    private final String productId;
    private final String type;

    Purchase(String productId, String type) {
        this.productId = productId;
        this.type = type;
    }

    public String getProductId() {
        return productId;
    }

    public String getType() {
        return type;
    }
}
