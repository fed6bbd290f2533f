/*
 * Tracks whether the user holds a purchase through the billing client. The constructor registers
 * this object as the purchase listener and starts the connection. onConnected is sent only when
 * setup answers OK. A purchase query and a finished purchase flow both end in onPurchasesUpdated,
 * so the callback gets its status the same way either way.
 */
package com.solnonia.cointrader.utils;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

import org.json.JSONObject;

/**
 * The app's in-app purchase helper over the billing client. It connects on creation; the status of
 * a purchase query or a purchase flow comes back through IAPCallback.subsStatus, 0 when an active
 * purchase exists.
 */
public class IAPHelper implements PurchasesUpdatedListener {

    public interface IAPCallback {
        void onConnected();

        /**
         * Only onPurchasesUpdated calls this in the class, and it passes only 0 or 1.
         */
        void subsStatus(byte status);

        void productInfo(JSONObject jsonObject);
    }

    public Context context;
    public IAPCallback callback;
    public BillingClient billingClient;

    public IAPHelper(Context context, final IAPCallback callback) {
        this.context = context;
        this.callback = callback;
        // setListener(this) sends the results of flows started by pay to onPurchasesUpdated below.
        billingClient = BillingClient.newBuilder(context).setListener(this).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // A failed setup or a later disconnect calls nothing, so the callback hears
                    // nothing in those cases.
                    callback.onConnected();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    public void getPurchaseList(String type) {
        billingClient.queryPurchasesAsync(type, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases) {
                // Query results go down the same path as flow results, so the status rule lives in
                // one place.
                onPurchasesUpdated(result, purchases);
            }
        });
    }

    public void pay(String productId, String type) {
        // context is cast to Activity, so pay throws ClassCastException unless the helper was
        // built with an Activity.
        billingClient.launchBillingFlow((Activity) context, BillingFlowParams.newBuilder().setProduct(productId, type).build());
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // Any purchase in the list counts, whatever its state. For example, OK with an empty list
        // gives 1, and a non-OK code (such as a cancelled flow) gives 1 even when purchases are
        // given.
        boolean active = result.getResponseCode() == BillingClient.BillingResponseCode.OK
                && purchases != null && !purchases.isEmpty();
        callback.subsStatus(active ? (byte) 0 : (byte) 1);
    }
}
