// Stand-in for Play Billing's Purchase (not served here). Only a test makes one, from a JSON object
// with the keys productId, orderId, purchaseToken, purchaseTime and (optionally) pending, and hands
// it to BillingClient.addPurchase.
package com.android.billingclient.api;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    private final String originalJson;
    private final String signature;
    private final JSONObject json;

    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }

    public Purchase(String originalJson, String signature) throws JSONException {
        this.originalJson = originalJson;
        this.signature = signature;
        this.json = new JSONObject(originalJson);
    }

    public ArrayList<String> getSkus() {
        ArrayList<String> skus = new ArrayList<>();
        skus.add(json.optString("productId"));
        return skus;
    }

    /**
     * Reads a boolean pending key, where Play Billing reads the JSON's purchaseState number
     * instead.
     */
    public int getPurchaseState() {
        return json.optBoolean("pending") ? PurchaseState.PENDING : PurchaseState.PURCHASED;
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }

    public String getOrderId() {
        return json.optString("orderId", null);
    }

    public long getPurchaseTime() {
        return json.optLong("purchaseTime");
    }

    public String getSignature() {
        return signature;
    }

    @Override
    public String toString() {
        return "Purchase " + originalJson;
    }
}
