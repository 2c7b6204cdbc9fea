// Stand-in for Play Billing's BillingClient (Play Billing is not served here; the store is not
// rebuilt). It answers unpaid: the user owns nothing, and a billing flow ends USER_CANCELED, unless
// a test's own call, addPurchase, has put a purchase in the store. Every answer comes on the main
// looper, as the real client's do.
// - Product details: one for each id asked for, of the type asked for; the price of each is the
//   setting "billing.priceMicros" (micros, default 990000) in "billing.currency" (default USD),
//   both system properties.
// - A billing flow for a product with a purchase in the store ends OK with that purchase.
// - queryPurchasesAsync lists the purchases of that type; consume removes one; consume and
//   acknowledge answer ITEM_NOT_OWNED for a token that is not in the store.
// The store outlives a Robolectric test: a test starts with reset().
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BillingClient {
    private static final String TAG = "Billing";
    /** Purchase token → the purchase in the store, in the order added. */
    private static final Map<String, Owned> store = Collections.synchronizedMap(new LinkedHashMap<>());

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;

    public static final class BillingResponseCode {
        public static final int SERVICE_TIMEOUT = -3;
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    private static final class Owned {
        final String skuType;
        final Purchase purchase;

        Owned(String skuType, Purchase purchase) {
            this.skuType = skuType;
            this.purchase = purchase;
        }
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        Builder() {
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Builds without a listener, unlike Play Billing, which throws then.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** A test's own call: the user has bought this purchase (of type SkuType.INAPP or SUBS). */
    public static void addPurchase(String skuType, Purchase purchase) {
        store.put(purchase.getPurchaseToken(), new Owned(skuType, purchase));
    }

    /** Empties the store. */
    public static void reset() {
        store.clear();
    }

    private static BillingResult result(int code) {
        return new BillingResult(code, code == BillingResponseCode.OK ? "" : "stand-in store: code " + code);
    }

    public void startConnection(BillingClientStateListener stateListener) {
        main.post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK)));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener detailsListener) {
        long micros = Long.parseLong(System.getProperty("billing.priceMicros", "990000"));
        String currency = System.getProperty("billing.currency", "USD");
        // The defaults give 990000 / 1000000 = 0.99, shown as "$0.99"; a bad property or currency
        // code throws on the caller's thread.
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.US);
        format.setCurrency(Currency.getInstance(currency));
        String price = format.format(micros / 1000000d);
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) {
            details.add(new SkuDetails(sku, price, micros, currency));
        }
        main.post(() -> detailsListener.onSkuDetailsResponse(result(BillingResponseCode.OK), details));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String sku = params.skuDetails.getSku();
        Purchase bought = null;
        // Of the purchases that hold this product, the last one added is returned.
        for (Owned owned : owned()) {
            if (owned.purchase.getSkus().contains(sku)) {
                bought = owned.purchase;
            }
        }
        Log.i(TAG, "billing flow " + sku + (bought == null ? " cancelled" : " paid"));
        if (bought == null) {
            main.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null));
        } else {
            List<Purchase> list = Collections.singletonList(bought);
            main.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.OK), list));
        }
        return result(BillingResponseCode.OK);
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener purchasesListener) {
        List<Purchase> list = new ArrayList<>();
        for (Owned owned : owned()) {
            if (owned.skuType.equals(skuType)) {
                list.add(owned.purchase);
            }
        }
        main.post(() -> purchasesListener.onQueryPurchasesResponse(result(BillingResponseCode.OK), list));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener ackListener) {
        String token = params.purchaseToken;
        boolean owned = store.containsKey(token);
        Log.i(TAG, "acknowledge " + token + (owned ? "" : " not owned"));
        main.post(() -> ackListener.onAcknowledgePurchaseResponse(
                result(owned ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED)));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener consumeListener) {
        String token = params.purchaseToken;
        // The purchase leaves the store at the call, before its answer is posted.
        boolean owned = store.remove(token) != null;
        Log.i(TAG, "consume " + token + (owned ? "" : " not owned"));
        main.post(() -> consumeListener.onConsumeResponse(
                result(owned ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED), token));
    }

    private static List<Owned> owned() {
        // A synchronized map must be locked by hand while its values are copied.
        synchronized (store) {
            return new ArrayList<>(store.values());
        }
    }
}
