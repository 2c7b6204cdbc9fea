/*
 * Tests GooglePayV2 against a billing client in which a purchase exists only after a test adds it
 * with bought, so pay without one reports user_canceled. A consumable flows from pay to the native
 * verifyPurchaseToken, then to handleVerifiedToken with the native answer, then to
 * notifyPurchaseResult and consumption. Results are read from the last recorded native call, and
 * consumption and subscription tracking from the log tags "Billing" and "Adjust". Prices come from
 * system properties, cleared after each test.
 */
package com.teltano.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.teltano.sugar.Sugar;
import com.teltano.sugar.SugarActivity;

import java.util.Arrays;

import natives.NativeCalls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import ads.adapter.HandlerProvider;

@RunWith(RobolectricTestRunner.class)
public class GooglePayV2Test {
    /**
     * Three products, each with a t value and an id.
     */
    private static final String PRODUCTS = "[{\"t\":0,\"id\":\"coins\"},{\"t\":1,\"id\":\"noads\"},{\"t\":2,\"id\":\"vip\"}]";
    private SugarActivity activity;

    @Before
    public void setUp() {
        NativeCalls.reset();
        BillingClient.reset();
        // Each test starts with a fresh activity and products already loaded with the default
        // price settings.
        activity = Robolectric.buildActivity(SugarActivity.class).setup().windowFocusChanged(true).get();
        GooglePayV2.loadProducts(PRODUCTS);
        idle();
    }

    @After
    public void tearDown() {
        System.clearProperty("billing.priceMicros");
        System.clearProperty("billing.currency");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user has paid, as only a test's own call says. */
    private static void bought(String type, String sku, String token) throws Exception {
        // The order id is "GPA." plus the token and the signature is "sig-" plus the token, as the
        // subscription log line expects.
        BillingClient.addPurchase(type, new Purchase("{\"productId\":\"" + sku + "\",\"orderId\":\"GPA." + token
                + "\",\"purchaseToken\":\"" + token + "\",\"purchaseTime\":1700000000000}", "sig-" + token));
    }

    private static void assertCall(String name, Object... args) {
        NativeCalls.Call call = NativeCalls.last("GooglePayV2." + name);
        // A missing call compares as null, so the assertion fails with both sides printed.
        assertEquals(Arrays.asList(args), call == null ? null : Arrays.asList(call.args));
    }

    /** The SDK's events run on its IO thread: they finish before the test's Android goes away. */
    @After
    public void drainIoThread() {
        shadowOf(HandlerProvider.getInstance().getIoHandler().getLooper()).idle();
    }

    @Test
    public void loadsProductDetailsWithThePriceSetting() {
        System.setProperty("billing.priceMicros", "4990000");
        System.setProperty("billing.currency", "EUR");
        GooglePayV2.loadProducts(PRODUCTS);
        idle();

        // Worked example: 4990000 micros in EUR show as "€4.99". An unknown id gives a null price
        // and 0 micros.
        assertEquals(4990000, Sugar.getMicroPrice("coins"));
        assertEquals("EUR", Sugar.getCurrencyCode("vip"));
        assertEquals("€4.99", Sugar.getPrice("noads"));
        assertNull(Sugar.getPrice("unknown"));
        assertEquals(0, Sugar.getMicroPrice("unknown"));
    }

    @Test
    public void payIsUnpaidUntilBoughtThenVerifiedAndConsumed() throws Exception {
        Sugar.pay("coins");
        idle();
        // With no purchase, pay reports code 1 and user_canceled.
        assertCall("notifyPurchaseResult", "coins", 1, "user_canceled", "");

        bought(BillingClient.SkuType.INAPP, "coins", "t0");
        Sugar.pay("coins");
        idle();
        // Nothing is granted before the native verify answers.
        assertCall("verifyPurchaseToken", "coins", "t0");
        // Still only the earlier canceled result.
        assertEquals(1, NativeCalls.count("GooglePayV2.notifyPurchaseResult"));

        GooglePayV2.handleVerifiedToken(0, "coins", "t0", "granted");
        idle();
        assertCall("notifyPurchaseResult", "coins", 0, "ok", "granted");
        // After a granted verify the token is consumed, which the "Billing" log records.
        assertTrue(ShadowLog.getLogsForTag("Billing").stream().anyMatch(item -> item.msg.equals("consume t0")));

        Sugar.restorePurchase();
        idle();
        // The consumed token is not verified again on restore, so the count stays at 1.
        assertEquals(1, NativeCalls.count("GooglePayV2.verifyPurchaseToken"));
    }

    @Test
    public void subscriptionIsAcknowledgedTrackedAndUploaded() throws Exception {
        bought(BillingClient.SkuType.SUBS, "vip", "s1");
        Sugar.pay("vip");
        idle();

        // A subscription skips verification and reports success at once, then uploads its token.
        assertEquals(0, NativeCalls.count("GooglePayV2.verifyPurchaseToken"));
        assertCall("notifyPurchaseResult", "vip", 0, "ok", "");
        assertCall("uploadSubscribeToken", "vip", "s1");
        // With no price properties the log shows 990000 micros in USD, then the order id,
        // signature, token and purchase time.
        assertTrue(ShadowLog.getLogsForTag("Adjust").stream().anyMatch(
                item -> item.msg.equals("subscription vip 990000 USD GPA.s1 sig-s1 s1 1700000000000")));
    }

    @Test
    public void restoreVerifiesOwnedAndFinishesOnceThenSavesTheTypeOneToken() throws Exception {
        bought(BillingClient.SkuType.INAPP, "noads", "n1");
        Sugar.restorePurchase();
        idle();

        // Once, after both the INAPP and the SUBS query.
        assertEquals(1, NativeCalls.count("GooglePayV2.notifyRestoreFinished"));
        assertCall("verifyPurchaseToken", "noads", "n1");

        GooglePayV2.handleVerifiedToken(0, "noads", "n1", "");
        idle();
        // The verified noads purchase succeeds with an empty message.
        assertCall("notifyPurchaseResult", "noads", 0, "ok", "");
        String tokens = activity.getSharedPreferences("pay", Context.MODE_PRIVATE).getString("tokens", null);
        // The token of noads, the product with t 1, is kept under "tokens" in the "pay"
        // preferences.
        assertEquals("[n1]", tokens);
    }

    @Test
    public void verifyErrorsAreMappedAndGrantNothing() throws Exception {
        bought(BillingClient.SkuType.INAPP, "coins", "t2");
        Sugar.pay("coins");
        idle();

        GooglePayV2.handleVerifiedToken(-2, "coins", "t2", "offline");
        idle();
        // Code -2 maps to verify_network_error with code 1 and passes the native message through;
        // nothing is consumed.
        assertCall("notifyPurchaseResult", "coins", 1, "verify_network_error", "offline");
        assertTrue(ShadowLog.getLogsForTag("Billing").stream().noneMatch(item -> item.msg.startsWith("consume")));

        // The token is free again: the next restore verifies it anew, and an unknown code maps to
        // verify_unknown.
        Sugar.restorePurchase();
        idle();
        // The second restore verifies the same token again, making two verify calls.
        assertEquals(2, NativeCalls.count("GooglePayV2.verifyPurchaseToken"));
        GooglePayV2.handleVerifiedToken(12345, "coins", "t2", "");
        idle();
        assertCall("notifyPurchaseResult", "coins", 1, "verify_unknown", "");
    }
}
