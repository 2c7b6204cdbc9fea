/*
 * Starts AdSdk under Robolectric along two paths. initSdk with 0 takes the AppLovin MAX path and
 * sets up Amazon; initSdk with 1 takes the AdMob path without Amazon. setUp clears the static
 * singletons, so each test starts with no wrappers, no Amazon start-up and no stored game level.
 * Completion is delivered only when the main looper idles, and the SDK's IO looper is drained
 * after each test. The bridge setters are then checked against the state of the AppLovin and
 * MobileAds classes.
 */
package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import ads.adapter.AdMobWrapper;
import ads.adapter.AmazonBidManager;
import ads.adapter.AppLovinSdkWrapper;
import ads.adapter.GameLevelStore;
import ads.adapter.KeywordsManager;
import consent.ConsentStatus;
import ads.adapter.HandlerProvider;

@RunWith(RobolectricTestRunner.class)
public class AdSdkStartTest {
    private Activity activity;
    private int completions;

    @Before
    public void setUp() {
        AppLovinSdkWrapper.instance = null;
        AdMobWrapper.instance = null;
        AmazonBidManager.initialized = false;
        KeywordsManager.instance = null;
        GameLevelStore.sInstance = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The SDK's events run on its IO thread: they finish before the test's Android goes away. */
    @After
    public void drainIoThread() {
        // Runs whatever the SDK queued on its IO handler, so that work finishes inside the test.
        shadowOf(HandlerProvider.getInstance().getIoHandler().getLooper()).idle();
    }

    @Test
    public void maxStartCompletesOnceSetsUpAmazonAndTakesBridgeCalls() {
        AdSdk sdk = AdSdk.getInstance();
        sdk.initSdk(activity, 0, () -> completions++);
        // Amazon is set up synchronously, but readiness and completion wait for the main looper.
        assertFalse(sdk.isSdkReady());
        assertTrue(AmazonBidManager.initialized);

        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sdk.isSdkReady());
        assertEquals(1, completions);
        // With no consent answer, the stored status is expected to be DOES_NOT_APPLY.
        assertEquals(ConsentStatus.DOES_NOT_APPLY, AppLovinSdkWrapper.getInstance().consentStore.status);
        // The SDK is already ready, so this callback runs at once and the count reaches 2 without
        // idling.
        sdk.initialize(activity, () -> completions++);
        assertEquals(2, completions);

        sdk.setUserId(activity, "42");
        sdk.setUserConsent(true, activity);
        sdk.setMuted(activity, true);
        sdk.showMediationDebugger(activity);
        // Setting level 500 is expected both to store the level and to mark the user as deep in
        // KeywordsManager.
        sdk.setGameLevel(activity, 500);
        AppLovinSdk max = AppLovinSdk.getInstance(activity);
        assertEquals("42", max.getUserIdentifier());
        assertEquals("max", max.getMediationProvider());
        assertTrue(AppLovinPrivacySettings.hasUserConsent(activity));
        assertTrue(max.getSettings().isMuted());
        assertTrue(ShadowLog.getLogsForTag("AppLovinSdk").stream()
                .anyMatch(log -> log.msg.equals("mediation debugger shown")));
        assertEquals(500, GameLevelStore.getInstance().getGameLevel());
        assertTrue(KeywordsManager.getInstance().deepUser);
    }

    @Test
    public void adMobStartCompletesOnceWithoutAmazon() {
        AdSdk sdk = AdSdk.getInstance();
        sdk.initSdk(activity, 1, () -> completions++);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(AdMobWrapper.getInstance().isReady());
        assertTrue(sdk.isSdkReady());
        assertEquals(1, completions);
        // The AdMob path leaves Amazon untouched.
        assertFalse(AmazonBidManager.initialized);
        sdk.setMuted(activity, true);
        sdk.showMediationDebugger(activity);
        assertTrue(MobileAds.isAppMuted());
        assertTrue(ShadowLog.getLogsForTag("MobileAds").stream()
                .anyMatch(log -> log.msg.equals("ad inspector opened")));
    }
}
