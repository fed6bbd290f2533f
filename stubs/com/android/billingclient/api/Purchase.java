// Stand-in for Google Play Billing's purchase record (the Play Store can't be had here).
package com.android.billingclient.api;

public class Purchase {
    private final String type;

    Purchase(String productId, String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
