// Stand-in for the game's native side of com.teltano.sugar.Sugar: a Robolectric shadow of its
// `native` methods (robolectric.properties), recording each call in NativeCalls and answering the
// getters from NativeCalls' settings (else false / 0 / null / no items).
package natives;

import com.teltano.sugar.Sugar;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Each method here only records its call in NativeCalls and, for getters, answers from its
 * settings; no native code runs.
 */
@Implements(value = Sugar.class, isInAndroidSdk = false)
public class ShadowSugar {
    private static final String S = "Sugar.";

    @Implementation
    protected static void onFacebookSignInRsp(String userId, String name, String email, String photoUrl) {
        NativeCalls.record(S + "onFacebookSignInRsp", userId, name, email, photoUrl);
    }

    @Implementation
    protected static void onGoogleSignInRsp(String userId, String name, String email, String photoUrl) {
        NativeCalls.record(S + "onGoogleSignInRsp", userId, name, email, photoUrl);
    }

    @Implementation
    protected static void onImageSaved(int errorCode) {
        NativeCalls.record(S + "onImageSaved", errorCode);
    }

    @Implementation
    protected static void onImagePicked(String filePath, int errorCode) {
        NativeCalls.record(S + "onImagePicked", filePath, errorCode);
    }

    @Implementation
    protected static boolean isInstallReferrerReported() {
        return NativeCalls.answer(S + "isInstallReferrerReported", false);
    }

    @Implementation
    protected static String getPrivacyUrl() {
        // The fallback is null, so a natives.Sugar.getPrivacyUrl property is returned as raw text.
        return NativeCalls.answer(S + "getPrivacyUrl", (String) null);
    }

    @Implementation
    protected static void openUrl(String url) {
        NativeCalls.record(S + "openUrl", url);
    }

    @Implementation
    protected static void reportSNEvent(String eventName) {
        NativeCalls.record(S + "reportSNEvent", eventName);
    }

    @Implementation
    protected static void reportSNEventWithParams(String eventName, String params) {
        NativeCalls.record(S + "reportSNEventWithParams", eventName, params);
    }

    @Implementation
    protected static boolean shouldReportAdRevenueWithinNDays(String networkName, int days) {
        return NativeCalls.answer(S + "shouldReportAdRevenueWithinNDays", false, networkName, days);
    }

    @Implementation
    protected static String getAdjustEventToken(String eventName) {
        return NativeCalls.answer(S + "getAdjustEventToken", (String) null, eventName);
    }

    @Implementation
    protected static int getUserId() {
        // The fallback is an Integer, so a natives.Sugar.getUserId property goes through
        // Integer.parseInt, and text that is not a number throws.
        return NativeCalls.answer(S + "getUserId", 0);
    }

    @Implementation
    protected static String getUserToken() {
        return NativeCalls.answer(S + "getUserToken", (String) null);
    }

    @Implementation
    protected static void trackFirebaseToken(String token) {
        NativeCalls.record(S + "trackFirebaseToken", token);
    }

    @Implementation
    protected static void trackFirebaseAnalyticsId() {
        NativeCalls.record(S + "trackFirebaseAnalyticsId");
    }

    @Implementation
    protected static boolean isMusicOn() {
        return NativeCalls.answer(S + "isMusicOn", false);
    }

    @Implementation
    protected static void initThinkingUserProperties() {
        NativeCalls.record(S + "initThinkingUserProperties");
    }

    @Implementation
    protected static void reportInstallReferrer(String referrer) {
        NativeCalls.record(S + "reportInstallReferrer", referrer);
    }

    @Implementation
    protected static int getIapItemType(String skuId) {
        return NativeCalls.answer(S + "getIapItemType", 0, skuId);
    }

    @Implementation
    protected static String[] getIapItems() {
        // A natives.Sugar.getIapItems property is split on commas, so "a,b" gives two items and an
        // empty one gives none.
        return NativeCalls.answer(S + "getIapItems", new String[0]);
    }

    @Implementation
    protected static boolean shouldReportFacebook(String eventName) {
        return NativeCalls.answer(S + "shouldReportFacebook", false, eventName);
    }

    @Implementation
    protected static void onPayResult(String productId, boolean pending, int state, String message) {
        NativeCalls.record(S + "onPayResult", productId, pending, state, message);
    }

    @Implementation
    protected static void onIapRestoreFinish() {
        NativeCalls.record(S + "onIapRestoreFinish");
    }
}
