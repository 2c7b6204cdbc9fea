/*
 * Wraps the Play Billing client in a singleton that native game code drives through static methods
 * and hears back from through native callbacks. initialize builds the client and connects;
 * loadProducts parses the product config, queries in-app and subscription details, then checks
 * owned purchases. pay looks up details and launches the billing flow, and each purchase that
 * comes back goes through processPurchase: subscriptions are acknowledged at once, others go to
 * native verification, whose answer via handleVerifiedToken leads to a consume or an acknowledge.
 * Billing calls wait for a connection through runWhenReady, and results reach native code on the
 * game thread. processingTokens, purchases and the query counters are the state these steps share.
 */
package com.teltano.iap;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.core.util.Consumer;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.teltano.sugar.CocosBaseActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.game.ActivityRunner;

import ads.adapter.AdjustTracker;

public class GooglePayV2 {
    /**
     * Tasks queued by runWhenConnected while not connected; they run in order on the UI thread
     * once setup finishes, then the list is cleared.
     */
    private final ArrayList pendingTasks = new ArrayList<>();
    /**
     * Maps BillingClient response codes to the lowercase labels sent to native code;
     * getErrorMessage falls back to "unknown".
     */
    private final Map errorMessages = new HashMap<>();
    /**
     * Weak so the singleton doesn't keep the activity alive; the thread helpers drop their work
     * once it is gone.
     */
    private final WeakReference activityRef;
    private final BillingClient billingClient;
    /**
     * ProductConfig entries from loadProducts; null until then, and findProduct treats null as
     * nothing configured.
     */
    private List productList;
    private List inAppSkuDetails;
    private List subsSkuDetails;
    /**
     * Purchases sent for verification, held so handleVerifyResult can find them again by SKU and
     * token.
     */
    private List purchases;
    /**
     * SKU of the billing flow in progress, used to report failures from onPurchasesUpdated;
     * cleared after a result.
     */
    private String pendingSku;
    /**
     * Tokens of type 1 products that were verified and acknowledged, persisted in preferences;
     * owned-purchase queries skip them.
     */
    private ArrayList verifiedTokens = new ArrayList<>();
    private boolean connecting = false;
    private boolean connected = false;
    /**
     * Tokens being handled, so repeated reports of one purchase are processed once;
     * handleVerifyResult removes them.
     */
    private Set processingTokens = new HashSet<>();
    /**
     * Each counter is set to 2 for one in-app plus one subscription query, and the answers count
     * it down to zero.
     */
    private int restoreCount = 0;
    private int ownedQueryCount = 0;
    private int skuLoadCount = 0;

    private GooglePayV2(CocosBaseActivity activity) {
        activityRef = new WeakReference<>(activity);

        billingClient = BillingClient.newBuilder(activity)
                .enablePendingPurchases()
                .setListener((r, l) -> onPurchasesUpdated(r, l))
                .build();

        // Connects first so tasks queued later can run as soon as setup finishes.
        connect();

        loadVerifiedTokens();

        errorMessages.put(BillingClient.BillingResponseCode.SERVICE_TIMEOUT, "service_timeout");
        errorMessages.put(BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED, "feature_not_supported");
        errorMessages.put(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED, "service_disconnected");
        errorMessages.put(BillingClient.BillingResponseCode.OK, "ok");
        errorMessages.put(BillingClient.BillingResponseCode.USER_CANCELED, "user_canceled");
        errorMessages.put(BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE, "service_unavailable");
        errorMessages.put(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE, "billing_unavailable");
        errorMessages.put(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE, "item_unavailable");
        errorMessages.put(BillingClient.BillingResponseCode.DEVELOPER_ERROR, "developer_error");
        errorMessages.put(BillingClient.BillingResponseCode.ERROR, "error");
        errorMessages.put(BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED, "item_already_owned");
        errorMessages.put(BillingClient.BillingResponseCode.ITEM_NOT_OWNED, "item_not_owned");
    }

    public static void initialize(CocosBaseActivity activity) {
        // A different activity replaces the singleton, building a new BillingClient bound to it.
        if (instance != null && instance.activityRef.get() != activity) {
            instance = null;
        }
        if (instance == null) {
            instance = new GooglePayV2(activity);
        }
    }

    private void connect() {
        if (connecting) {
            log("Still in connecting, ignore");
            return;
        }

        connecting = true;
        billingClient.startConnection(new BillingClientStateListener() {
            private void runPendingTasks() {
                for (Runnable runnable : (ArrayList<Runnable>) pendingTasks) {
                    runnable.run();
                }
                pendingTasks.clear();
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Both flags reset, so the next runWhenConnected call queues its task and
                // reconnects.
                connected = false;
                connecting = false;
                log("onBillingServiceDisconnected");
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                log("onBillingSetupFinished:" + billingResult.getResponseCode());
                // Marked connected whatever the response code, and the queued tasks run on the UI
                // thread.
                connected = true;
                connecting = false;
                runOnUiThread(() -> runPendingTasks());
            }
        });
    }

    // Logging is disabled.
    private static void log(String log) {
    }

    private void runWhenConnected(Runnable runnable) {
        // Runs now if connected; otherwise queues the task and starts a connection, which connect
        // ignores if one is already starting.
        if (connected) {
            runnable.run();
        } else {
            pendingTasks.add(runnable);
            connect();
        }
    }

    private void runWhenReady(Runnable runnable) {
        runOnUiThread(() -> runWhenConnected(runnable));
    }

    private void runOnUiThread(Runnable runnable) {
        // If the activity has been collected, the runnable is dropped silently.
        Activity activity = (CocosBaseActivity) activityRef.get();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(runnable);
    }

    private void runOnGameThread(Runnable runnable) {
        // Game-thread work goes through the activity's queueRunnable and is likewise dropped once
        // the activity is gone.
        ActivityRunner activity = (CocosBaseActivity) activityRef.get();
        if (activity == null) {
            return;
        }
        activity.queueRunnable(runnable);
    }

    public static void loadProducts(String json) {
        if (!isInitialized()) {
            log("Not initialized");
            return;
        }

        log("loadProducts");
        try {
            // Expects objects with an integer "t" and a string "id"; e.g.
            // [{"t":0,"id":"a"},{"t":2,"id":"b"}] queries "a" as in-app and "b" as a subscription.
            // Any malformed entry aborts the call and keeps the previous list.
            JSONArray array = new JSONArray(json);

            ArrayList list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                ProductConfig p = new ProductConfig();
                p.type = obj.getInt("t");
                p.id = obj.getString("id");
                list.add(p);
            }

            instance.setProducts(list);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setProducts(List products) {
        productList = products;

        // Both SKU queries share one runnable: the first answer takes the count from 2 to 1, the
        // second from 1 to 0, which starts restoreOwned.
        skuLoadCount = 2;
        Runnable runnable = () -> onSkuLoadDone();
        runWhenReady(() -> loadSkuDetails(runnable));
    }

    private void onSkuLoadDone() {
        skuLoadCount--;
        if (skuLoadCount == 0) {
            restoreOwned();
        }
    }

    public static void pay(String skuId) {
        if (!isInitialized()) {
            log("Not initialized");
            return;
        }

        // The call goes through runWhenReady twice before fetchDetailsAndPurchase, so the lookup
        // and the launch run on the UI thread once connected.
        instance.runWhenReady(() -> purchaseStatic(skuId));
    }

    private static void purchaseStatic(String skuId) {
        instance.purchaseProduct(skuId);
    }

    private void purchaseProduct(String skuId) {
        runWhenReady(() -> fetchDetailsAndPurchase(skuId));
    }

    private void loadSkuDetails(Runnable runnable) {
        querySkuInApp(runnable);
        querySkuSubs(runnable);
    }

    private static boolean isInitialized() {
        // Also false once the activity has been collected, so every static entry point then does
        // nothing.
        return instance != null && instance.activityRef.get() != null;
    }

    private void fetchDetailsAndPurchase(String skuId) {
        getSkuDetails(skuId, skuDetails -> onDetailsForPurchase(skuId, (SkuDetails) skuDetails));
    }

    /**
     * Cached details answer at once; otherwise the list for the SKU's type is queried again,
     * replacing the cached list, and searched once more, so the consumer may get null.
     */
    private void getSkuDetails(String skuId, Consumer consumer) {
        SkuDetails skuDetails = findSkuDetails(skuId);
        if (skuDetails != null) {
            consumer.accept(skuDetails);
            return;
        }

        if (productList != null) {
            if (isSubscription(skuId)) {
                querySkuSubs(() -> queryProductThenCallback(consumer, skuId));
            } else {
                querySkuInApp(() -> queryProductThenCallbackAlt(consumer, skuId));
            }
        } else {
            // With no product list configured, the SKU can't be queried.
            consumer.accept(null);
        }
    }

    private void queryProductThenCallback(Consumer consumer, String skuId) {
        SkuDetails skuDetails = findSkuDetails(skuId);
        consumer.accept(skuDetails);
    }

    private void queryProductThenCallbackAlt(Consumer consumer, String skuId) {
        SkuDetails skuDetails = findSkuDetails(skuId);
        consumer.accept(skuDetails);
    }

    private void onDetailsForPurchase(String skuId, SkuDetails skuDetails) {
        if (skuDetails != null) {
            launchBillingFlow(skuId, skuDetails);
        } else {
            // Reported with state 1 (failure) and the label "item_unavailable".
            postResult(skuId, 1, "item_unavailable", "");
        }
    }

    private void launchBillingFlow(String skuId, SkuDetails skuDetails) {
        // Remembered so that a failing onPurchasesUpdated can report against this SKU.
        pendingSku = skuId;

        BillingFlowParams params = BillingFlowParams
                .newBuilder()
                .setSkuDetails(skuDetails)
                .build();
        billingClient.launchBillingFlow((Activity) activityRef.get(), params);
    }

    private void onPurchasesUpdated(BillingResult billingResult, List purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            if (purchases != null) {
                for (Purchase p : (List<Purchase>) purchases) {
                    // Only PURCHASED purchases are handled here; others wait for a later
                    // owned-purchase query.
                    if (p.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        processPurchase(p);
                    }
                }
                pendingSku = null;
            } else {
                // OK with no list falls back to querying what the user owns.
                restoreOwned();
            }
        } else {
            log("onPurchasesUpdated:" + billingResult.getDebugMessage());
            if (pendingSku != null) {
                postResult(pendingSku, 1, getErrorMessage(billingResult.getResponseCode()), "");
                pendingSku = null;
            }
        }
    }

    public static void restore() {
        if (!isInitialized()) {
            log("Not initialized");
            return;
        }

        instance.runWhenReady(() -> restoreStatic());
    }

    private void restoreOwned() {
        runWhenReady(() -> queryOwnedAfterConnect());
    }

    private static void restoreStatic() {
        instance.restorePurchases();
    }

    private void restorePurchases() {
        // While a restore is in flight this call does nothing until both answers arrive.
        if (restoreCount > 0) {
            log("Still in restoring");
            return;
        }

        runWhenReady(() -> queryAllPurchases());
    }

    private void queryAllPurchases() {
        restoreCount = 2;

        PurchasesResponseListener listener = (r, l) -> onRestorePurchases(r, l);
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, listener);
        billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, listener);
    }

    private void onRestorePurchases(BillingResult billingResult, List list) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            for (Purchase p : (List<Purchase>) list) {
                handlePurchase(p);
            }
        }

        restoreCount--;
        // Native code hears that the restore finished once both queries have answered, even if
        // either failed.
        if (restoreCount == 0) {
            runOnGameThread(() -> notifyRestoreFinished());
        }
    }

    private void queryOwnedAfterConnect() {
        // Returns while the previous pair of queries is still outstanding.
        if (ownedQueryCount != 0) {
            return;
        }

        ownedQueryCount = 2;

        PurchasesResponseListener listener = (r, l) -> onOwnedPurchases(r, l);
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, listener);
        billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, listener);
    }

    private void onOwnedPurchases(BillingResult billingResult, List list) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            for (Purchase p : (List<Purchase>) list) {
                // Already-verified purchases are skipped here, while restore processes every
                // purchase it gets.
                if (!isVerified(p)) {
                    handlePurchase(p);
                }
            }
        }

        ownedQueryCount--;
    }

    private void handlePurchase(Purchase purchase) {
        processPurchase(purchase);
    }

    /**
     * The token is marked before the product lookup, so a purchase with an unconfigured SKU
     * returns with its token still marked. Only the first SKU of a purchase is used.
     */
    private void processPurchase(Purchase purchase) {
        if (isProcessing(purchase)) {
            log("Purchase is in processing!");
            log(" " + purchase);
            return;
        }

        processingTokens.add(purchase.getPurchaseToken());

        String skuId = (String) purchase.getSkus().get(0);
        ProductConfig product = findProduct(skuId);
        if (product == null) {
            return;
        }

        // Type 2 is acknowledged without verification; types 0 and 1 go through native
        // verification first.
        if (product.type == 2) {
            AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build();
            billingClient.acknowledgePurchase(params, result -> onAcknowledged(skuId, purchase, result));
        } else {
            queueVerify(purchase);
        }
    }

    private boolean isProcessing(Purchase purchase) {
        return processingTokens != null && purchase != null && processingTokens.contains(purchase.getPurchaseToken());
    }

    private void onAcknowledged(String skuId, Purchase p, BillingResult billingResult) {
        log("acknowledge result:" + billingResult);
        int code = billingResult.getResponseCode();
        // State 0 means success and 1 failure, as in every postResult call.
        int state = code == BillingClient.BillingResponseCode.OK ? 0 : 1;
        String msg = getErrorMessage(code);
        postResult(skuId, state, msg, "");

        if (state == 0) {
            // Price is in micros, e.g. 990000 for 0.99, and is 0 with a null currency when details
            // aren't loaded.
            long microPrice = getPriceMicro(skuId);
            String currency = getCurrencyCode(skuId);
            AdjustTracker.trackPurchase(microPrice, currency, skuId, p.getOrderId(), p.getSignature(), p.getPurchaseToken(), p.getPurchaseTime());

            // Passes the subscription token to native code on the game thread.
            runOnGameThread(() -> uploadToken(skuId, p));
        }
    }

    private void queueVerify(Purchase purchase) {
        String skuId = (String) purchase.getSkus().get(0);

        ProductConfig product = findProduct(skuId);
        if (product == null) {
            return;
        }

        if (this.purchases == null) {
            this.purchases = new ArrayList<>();
        }
        this.purchases.add(purchase);

        String token = purchase.getPurchaseToken();
        // Verification runs in native code, and its answer returns through handleVerifiedToken.
        runOnGameThread(() -> verifyToken(skuId, token));
    }

    /**
     * Entry point for native code: errorCode 0 means verified, and any other code is turned into a
     * label by mapVerifyError.
     */
    public static void handleVerifiedToken(int errorCode, String skuId, String token, String msg) {
        if (!isInitialized()) {
            log("Not initialized");
            return;
        }

        instance.handleVerifyResult(errorCode, skuId, token, msg);
    }

    private void handleVerifyResult(int errorCode, String skuId, String token, String msg) {
        ProductConfig p = findProduct(skuId);
        // An unknown SKU or purchase returns early, leaving its entries in purchases and
        // processingTokens.
        if (p == null) {
            return;
        }

        Purchase purchase = findPurchase(skuId, token);
        if (purchase == null) {
            return;
        }

        if (errorCode == 0) {
            // Type 0 is consumed; other types are acknowledged.
            if (p.type == 0) {
                ConsumeParams consumeParams = ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
                billingClient.consumeAsync(consumeParams, (result, str) -> onConsumed(skuId, msg, result, str));
            } else {
                AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(token)
                        .build();
                billingClient.acknowledgePurchase(params, result -> onAcknowledgedVerify(skuId, msg, p, token, result));
            }
        } else {
            postResult(skuId, 1, mapVerifyError(errorCode), msg);
        }

        // Cleanup runs for success and failure alike, so a later query can process the same token
        // again unless it was saved as verified.
        purchases.remove(purchase);

        processingTokens.remove(purchase.getPurchaseToken());
    }

    private Purchase findPurchase(String skuId, String token) {
        if (purchases == null) {
            return null;
        }

        for (Purchase purchase : (List<Purchase>) purchases) {
            // Both the first SKU and the token must match.
            if (((String) purchase.getSkus().get(0)).equals(skuId) && purchase.getPurchaseToken().equals(token)) {
                return purchase;
            }
        }
        return null;
    }

    private void onConsumed(String skuId, String msg, BillingResult billingResult, String str) {
        log("consume result:" + billingResult);
        int code = billingResult.getResponseCode();
        int state = code == BillingClient.BillingResponseCode.OK ? 0 : 1;
        String errMsg = getErrorMessage(code);
        postResult(skuId, state, errMsg, msg);
    }

    private void onAcknowledgedVerify(String skuId, String msg, ProductConfig product, String token, BillingResult billingResult) {
        log("acknowledge result:" + billingResult);
        int code = billingResult.getResponseCode();
        int state = code == BillingClient.BillingResponseCode.OK ? 0 : 1;
        String errMsg = getErrorMessage(code);
        postResult(skuId, state, errMsg, msg);

        // Only type 1 tokens are persisted, which lets onOwnedPurchases skip them later.
        if (state == 0 && product.type == 1) {
            saveVerifiedToken(token);
        }
    }

    /**
     * Codes not listed map to "verify_unknown".
     */
    private String mapVerifyError(int errorCode) {
        switch (errorCode) {
            case -3:
                return "verify_unknown_server_error";
            case -2:
                return "verify_network_error";
            case -1:
                return "verify_illegal_token";
            case 400:
                return "verify_params_error";
            case 401:
                return "verify_unauthorized";
            case 403:
                return "verify_forbidden";
            case 40001001:
                return "verify_purchase_unauthorized";
            case 40001002:
                return "verify_invalid_product";
            case 40001003:
                return "verify_user_attacking";
            case 40001004:
                return "verify_get_product_fail";
            case 40001005:
                return "verify_invalid_value";
        }
        return "verify_unknown";
    }

    private void postResult(String skuId, int state, String msg, String data) {
        // Results always reach native code on the game thread.
        runOnGameThread(() -> notifyResult(skuId, state, msg, data));
    }

    private static void notifyResult(String skuId, int state, String msg, String data) {
        notifyPurchaseResult(skuId, state, msg, data);
    }

    public static String getPrice(String skuId) {
        if (!isInitialized()) {
            log("Not initialized");
            return null;
        }

        SkuDetails skuDetails = instance.findSkuDetails(skuId);
        return skuDetails == null ? null : skuDetails.getPrice();
    }

    public static long getPriceMicro(String skuId) {
        if (!isInitialized()) {
            log("Not initialized");
            return 0;
        }

        SkuDetails skuDetails = instance.findSkuDetails(skuId);
        return skuDetails == null ? 0 : skuDetails.getPriceAmountMicros();
    }

    public static String getCurrencyCode(String skuId) {
        if (!isInitialized()) {
            log("Not initialized");
            return null;
        }

        SkuDetails skuDetails = instance.findSkuDetails(skuId);
        return skuDetails == null ? null : skuDetails.getPriceCurrencyCode();
    }

    private SkuDetails findSkuDetails(String skuId) {
        // In-app details are searched first, then subscription details.
        SkuDetails details = findSkuDetailsIn(inAppSkuDetails, skuId);
        if (details != null) {
            return details;
        }
        return findSkuDetailsIn(subsSkuDetails, skuId);
    }

    private SkuDetails findSkuDetailsIn(List list, String skuId) {
        if (list == null) {
            return null;
        }

        for (SkuDetails details : (List<SkuDetails>) list) {
            if (details.getSku().equals(skuId)) {
                return details;
            }
        }

        return null;
    }

    private ProductConfig findProduct(String skuId) {
        if (productList == null) {
            return null;
        }
        for (ProductConfig p : (List<ProductConfig>) productList) {
            if (p.id.equals(skuId)) {
                return p;
            }
        }
        return null;
    }

    private boolean isSubscription(String skuId) {
        // getSkuDetails checks productList for null before calling; an unlisted SKU counts as
        // in-app.
        for (ProductConfig p : (List<ProductConfig>) productList) {
            if (p.id.equals(skuId)) {
                return p.type == 2;
            }
        }
        return false;
    }

    private boolean isVerified(Purchase purchase) {
        return verifiedTokens.contains(purchase.getPurchaseToken());
    }

    /**
     * Reads the "tokens" string from the private "pay" preferences as a JSON array; an error is
     * logged and keeps whatever was read so far.
     */
    private void loadVerifiedTokens() {
        try {
            this.verifiedTokens.clear();

            CocosBaseActivity activity = (CocosBaseActivity) activityRef.get();

            SharedPreferences prefs = Cocos2dxActivity.getContext().getSharedPreferences("pay", Context.MODE_PRIVATE);
            String str = prefs.getString("tokens", null);
            if (!TextUtils.isEmpty(str)) {
                JSONArray array = new JSONArray(str);
                for (int i = 0; i < array.length(); i++) {
                    this.verifiedTokens.add(array.getString(i));
                }
            }
        } catch (Exception e) {
            log("loadVerifiedTokens failed! Err: " + e);
        }
    }

    private void saveVerifiedToken(String token) {
        try {
            for (int i = 0; i < this.verifiedTokens.size(); i++) {
                // A token that is already present returns without writing.
                if (((String) this.verifiedTokens.get(i)).equals(token)) {
                    return;
                }
            }

            CocosBaseActivity activity = (CocosBaseActivity) activityRef.get();

            SharedPreferences prefs = Cocos2dxActivity.getContext().getSharedPreferences("pay", Context.MODE_PRIVATE);

            this.verifiedTokens.add(token);
            // The whole list is rewritten each time, and apply writes it in the background.
            prefs.edit()
                    .putString("tokens", this.verifiedTokens.toString())
                    .apply();
        } catch (Exception e) {
            log("saveVerifiedToken failed! Err: " + e);
        }
    }

    private String getErrorMessage(int code) {
        if (this.errorMessages.containsKey(code)) {
            return (String) this.errorMessages.get(code);
        }
        return "unknown";
    }

    private void onInAppSkuDetails(Runnable runnable, BillingResult billingResult, List list) {
        log("loadInAppSkuDetails => " + billingResult.getResponseCode());
        log("" + list);
        // Replaces the cached list whatever the response code, and the runnable still runs so the
        // counters reach zero.
        this.inAppSkuDetails = list;
        if (runnable != null) {
            runnable.run();
        }
    }

    private void onSubsSkuDetails(Runnable runnable, BillingResult billingResult, List list) {
        log("loadSubsSkuDetails => " + billingResult.getResponseCode());
        log("" + list);
        this.subsSkuDetails = list;
        if (runnable != null) {
            runnable.run();
        }
    }

    private void querySkuInApp(Runnable runnable) {
        ArrayList<String> skuList = new ArrayList();
        for (ProductConfig p : (List<ProductConfig>) this.productList) {
            // Types 0 and 1 are both queried as in-app products.
            if (p.type != 2) {
                skuList.add(p.id);
            }
        }
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder()
                .setSkusList(skuList)
                .setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params.build(), (r, l) -> onInAppSkuDetails(runnable, r, l));
    }

    private void querySkuSubs(Runnable runnable) {
        ArrayList<String> skuList = new ArrayList();
        for (ProductConfig p : (List<ProductConfig>) this.productList) {
            if (p.type == 2) {
                skuList.add(p.id);
            }
        }

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder()
                .setSkusList(skuList)
                .setType(BillingClient.SkuType.SUBS);
        billingClient.querySkuDetailsAsync(params.build(), (r, l) -> onSubsSkuDetails(runnable, r, l));
    }

    /**
     * One configured product: type 0 is consumed after verification, type 1 is acknowledged after
     * verification and remembered, and type 2 is queried and acknowledged as a subscription.
     */
    private static class ProductConfig {
        int type;
        String id;
    }

    private static GooglePayV2 instance;

    /**
     * Implemented in native code and called on the game thread through runOnGameThread.
     */
    private static native void notifyRestoreFinished();

    private static native void verifyPurchaseToken(String skuId, String token);

    private static native void notifyPurchaseResult(String skuId, int state, String msg, String data);

    private static native void uploadSubscribeToken(String skuId, String token);

    private static void uploadToken(String skuId, Purchase purchase) {
        uploadSubscribeToken(skuId, purchase.getPurchaseToken());
    }

    private static void verifyToken(String skuId, String token) {
        verifyPurchaseToken(skuId, token);
    }
}
