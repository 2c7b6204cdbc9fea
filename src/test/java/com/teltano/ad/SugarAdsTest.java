/*
 * Robolectric tests that start SugarActivity and call SugarAds as the native side would, reading
 * the results from NativeCalls, which records each call and returns values set with
 * NativeCalls.set. StandInMaxAd's static loadError and showError make mediated loads or shows
 * fail, and the remote config entry ad_open switches the app-open path. Time moves only when a
 * test idles the main looper, so delays and retry backoffs are checked by idling to just before
 * and just after the expected moment. Teardown clears these static settings and stops the process
 * lifecycle, because they outlive a test.
 */
package com.teltano.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.applovin.impl.mediation.StandInMaxAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.teltano.sugar.SugarActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ads.adapter.AdRevenueTracker;
import ads.adapter.HandlerProvider;
import natives.NativeCalls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The ad provider's jobs, called through SugarAds as the native side calls them on the started game. */
@RunWith(RobolectricTestRunner.class)
public class SugarAdsTest {
    /**
     * Format codes passed to showAd and isAdReady.
     */
    private static final int REWARDED = 1, INTERSTITIAL = 0;
    // the mediated ads show 100 ms after the call
    private static final long SHOW_DELAY = 150;
    private ActivityController<SugarActivity> controller;

    @Before
    public void setUp() {
        // Starts each test with no recorded calls or set answers, so counts begin at zero.
        NativeCalls.reset();
    }

    @After
    public void tearDown() {
        StandInMaxAd.loadError = null;
        StandInMaxAd.showError = null;
        // Only the test that puts ad_open should see it.
        FirebaseRemoteConfig.getInstance().active.remove("ad_open");
        // Destroying the activity releases its app-open ad from the process lifecycle.
        controller.pause().stop().destroy();
        ((LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle()).handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    private void start() {
        // Focus is given after setup, and idle then runs the start-up work that the activity
        // posted.
        controller = Robolectric.buildActivity(SugarActivity.class).setup().windowFocusChanged(true);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Keeps provider callbacks and app-open calls and drops the prefix up to the first dot, so
     * "AdProvider.onRewardAdClosed" becomes "onRewardAdClosed".
     */
    private static List<String> adCalls() {
        List<String> names = new ArrayList<>();
        for (NativeCalls.Call call : NativeCalls.calls(null)) {
            if (call.name.startsWith("AdProvider.on") || call.name.startsWith("OpenAd.")) {
                names.add(call.name.substring(call.name.indexOf('.') + 1));
            }
        }
        return names;
    }

    private static Bundle firebaseEvent(String name) {
        Bundle found = null;
        // The loop keeps overwriting found, so the most recent event with that name wins; null
        // means none was logged.
        for (FirebaseAnalytics.LoggedEvent event
                : FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).getEvents()) {
            if (event.name.equals(name)) {
                found = event.params;
            }
        }
        return found;
    }

    /** The SDK's events run on its IO thread: they finish before the test's Android goes away. */
    @After
    public void drainIoThread() {
        shadowOf(HandlerProvider.getInstance().getIoHandler().getLooper()).idle();
    }

    @Test
    public void initStartsTheSdkConsentAndAdsOnce() {
        start();
        assertTrue(SugarAds.isAdSdkInited());
        // One call each shows that start-up ran once.
        assertEquals(1, NativeCalls.count("Sugar.getUserId"));
        assertEquals(1, NativeCalls.count("Sugar.getPrivacyUrl"));
        assertTrue(SugarAds.isAdReady(INTERSTITIAL));
        // Each rewarded readiness check in this class first sets the native isRewardAd answer to
        // true.
        NativeCalls.set("AdProvider.isRewardAd", true);
        assertTrue(SugarAds.isAdReady(REWARDED));

        // the 10 s fallback start finds the provider started
        idleFor(10_000);
        // After ten seconds of looper time there is still one privacy URL call, so the fallback
        // did not start anything a second time.
        assertEquals(1, NativeCalls.count("Sugar.getPrivacyUrl"));
    }

    @Test
    public void withAdsRemovedOnlyTheRewardedAdLoads() {
        // Set before start so the start-up path reads it.
        NativeCalls.set("SugarAds.isAdEnabled", false);
        start();
        assertFalse(SugarAds.isAdReady(INTERSTITIAL));
        NativeCalls.set("AdProvider.isRewardAd", true);
        assertTrue(SugarAds.isAdReady(REWARDED));
    }

    @Test
    public void rewardedShowsRewardsAndClosesLater() {
        start();
        NativeCalls.set("AdProvider.isRewardAd", true);
        SugarAds.showAd(REWARDED, "level_end");
        idleFor(SHOW_DELAY);
        // Within 150 ms the rewarded ad starts, shows and completes; closing comes later.
        assertEquals(List.of("onRewardAdStarted", "onRewardAdShowing", "onRewardAdCompleted"), adCalls());
        idleFor(500);
        // Another 500 ms brings the close as the fourth entry, and the ad is ready again.
        assertEquals("onRewardAdClosed", adCalls().get(3));
        assertTrue(SugarAds.isAdReady(REWARDED));
    }

    @Test
    public void rewardedDisplayFailureFailsAndReloadsAfterASecond() {
        start();
        NativeCalls.set("AdProvider.isRewardAd", true);
        StandInMaxAd.showError = "display failed";
        // the SDK's own at-once retry comes back empty, so only the provider's reload can fill
        StandInMaxAd.loadError = "no fill";
        SugarAds.showAd(REWARDED, "level_end");
        idleFor(SHOW_DELAY);
        // The failed display gives started and failed, with no showing or completed.
        assertEquals(List.of("onRewardAdStarted", "onRewardAdFailed"), adCalls());

        StandInMaxAd.loadError = null;
        // Worked numbers: the failure comes at about 100 ms, so a reload one second later lands
        // near 1100 ms. At 150 + 800 = 950 ms nothing is ready; at 1150 ms it is.
        idleFor(800);
        assertFalse(SugarAds.isAdReady(REWARDED));
        idleFor(200);
        assertTrue(SugarAds.isAdReady(REWARDED));
    }

    @Test
    public void interstitialShowsAndClosesOnTheGameThread() {
        start();
        SugarAds.showAd(INTERSTITIAL, "level_end");
        idleFor(SHOW_DELAY);
        // An interstitial gets no reward callbacks, only showing and closed, both within 150 ms.
        assertEquals(List.of("onInterstitialShowing", "onInterstitialClosed"), adCalls());
        assertTrue(SugarAds.isAdReady(INTERSTITIAL));
    }

    @Test
    public void notReadyFailsAndFailedLoadsRetryWithBackoff() {
        // Every load fails from start-up, so showing the rewarded ad fails at once, without a
        // started callback.
        StandInMaxAd.loadError = "no fill";
        start();
        NativeCalls.set("AdProvider.isRewardAd", true);
        SugarAds.showAd(REWARDED, "level_end");
        idleFor(SHOW_DELAY);
        assertEquals(List.of("onRewardAdFailed"), adCalls());

        // first retry 2 s after the failure, for both formats
        StandInMaxAd.loadError = null;
        FirebaseRemoteConfig.getInstance().active.remove("ad_open");
        // The failures come at start-up; 150 + 1700 = 1850 ms is still before the 2 s retry, and
        // 300 ms more passes it.
        idleFor(1_700);
        assertFalse(SugarAds.isAdReady(REWARDED));
        idleFor(300);
        assertTrue(SugarAds.isAdReady(REWARDED));
        NativeCalls.set("AdProvider.isRewardAd", false);
        // The interstitial has reloaded by the same time.
        assertTrue(SugarAds.isAdReady(INTERSTITIAL));
    }

    @Test
    public void bannerShowsInABottomContainerAndHides() {
        start();
        SugarAds.showBannerAd();
        idle();
        ViewGroup frame = controller.get().getFrameLayout();
        // The banner container is the last child added to the activity's frame.
        ViewGroup container = (ViewGroup) frame.getChildAt(frame.getChildCount() - 1);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
        // The mask keeps only the vertical bits, since gravity can also carry horizontal ones.
        assertEquals(Gravity.BOTTOM, params.gravity & Gravity.VERTICAL_GRAVITY_MASK);
        View banner = container.getChildAt(0);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The reported banner height equals the container's layout height.
        assertEquals(params.height, SugarAds.getBannerHeight());
        // One load and one display, one line each.
        assertEquals("Banner Loaded:1\nBanner Display:1\n", SugarAds.getAdDebugInfo());

        SugarAds.hideBannerAd();
        idle();
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void queriesAndRevenueReports() {
        start();
        SugarAds.showAd(INTERSTITIAL, "level_end");
        idleFor(SHOW_DELAY);
        assertTrue(SugarAds.getAdLTV() > 0);
        // The consent state read here reports no GDPR.
        assertFalse(SugarAds.isSubjectToGDPR());
        Bundle impression = firebaseEvent("ad_impression");
        assertEquals("MAX", impression.getString("ad_platform"));
        assertEquals("AppLovin", impression.getString("ad_source"));
        // The impression revenue is also reported to the native side under this event name.
        assertEquals("Ad_Impression_Revenue", NativeCalls.last("Sugar.reportSNEventWithParams").arg(0));

        AdRevenueTracker.reportTotalRevenue(0.05);
        // reportTotalRevenue posts its work on the IO handler, so that looper is idled first and
        // then the main one, before the event appears in the analytics log.
        shadowOf(HandlerProvider.getInstance().getIoHandler().getLooper()).idle();
        idle();
        assertEquals(0.05, firebaseEvent("total_revenue").getDouble("value"), 1e-9);
    }

    @Test
    public void appOpenAdShowsOnProcessResumeUnlessRestricted() {
        start();
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        // Stop then resume is read as a return to the foreground.
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        process.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        idle();
        // (app-open ads of games started by other test classes, never destroyed, show too)
        assertTrue(NativeCalls.count("OpenAd.onOpenAdShowing") > 0);
        // Each app-open ad that showed has also closed within the same idle.
        assertEquals(NativeCalls.count("OpenAd.onOpenAdShowing"), NativeCalls.count("OpenAd.onOpenAdClosed"));

        // With the native canShowOpenAd answer set to 2, the next resume shows nothing and reports
        // Ad_Open_restricted, with "haddialog" in its second argument.
        NativeCalls.set("SugarAds.canShowOpenAd", 2);
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        process.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        idle();
        NativeCalls.Call restricted = NativeCalls.last("Sugar.reportSNEventWithParams");
        assertEquals("Ad_Open_restricted", restricted.arg(0));
        assertTrue(((String) restricted.arg(1)).contains("haddialog"));
    }

    @Test
    public void appOpenInterstitialShowsBehindTheLoadingCover() {
        controller = Robolectric.buildActivity(SugarActivity.class).create();
        // ad_open is put after create and before the rest of the lifecycle.
        FirebaseRemoteConfig.getInstance().active.put("ad_open", "1");
        controller.start().postCreate(null).resume().visible().windowFocusChanged(true);
        idle();
        ViewGroup frame = controller.get().getFrameLayout();
        int views = frame.getChildCount();
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        process.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        idle();
        // The resume adds one cover view to the frame.
        assertEquals(views + 1, frame.getChildCount());
        // 1000 ms plus the show delay is enough for the ad to show and close; its revenue event
        // names the ad unit.
        idleFor(1_000 + SHOW_DELAY);
        assertTrue(NativeCalls.count("OpenAd.onOpenAdClosed") > 0);
        assertEquals("sugar-max-open-inter", firebaseEvent("Ad_Impression_Revenue").getString("adUnitIdentifier"));
        idleFor(500);
        // 500 ms later the cover is gone and the frame is back to its earlier child count.
        assertEquals(views, frame.getChildCount());
    }
}
