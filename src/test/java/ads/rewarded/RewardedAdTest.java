/*
 * Checks rewarded ads created by BaseRewardedAd.createAd for both mediation types. A listener
 * records each callback as a label, and the main looper is advanced by set amounts of time to
 * reach loads, retries and the 10 s display check. The tests cover the event order for each type,
 * the creative id and placement in the logged events, the doubling retry delays after failed
 * loads, and the forced close when no display report arrives.
 */
package ads.rewarded;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.adsdk.android.ads.FullScreenAdHelperActivity;
import com.applovin.impl.mediation.StandInMaxAd;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.a_2;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ads.adapter.AdMobWrapper;
import ads.adapter.AppLovinSdkWrapper;
import ads.adapter.MediationPrefs;
import ads.adapter.HandlerProvider;

@RunWith(RobolectricTestRunner.class)
public class RewardedAdTest {
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    private final RewardedAdListener listener = new RewardedAdListener() {
        @Override
        public void onAdLoaded() {
            events.add("loaded");
        }

        @Override
        public void onAdLoadFailed(String adUnitId, String error) {
            events.add("load failed");
        }

        @Override
        public void onAdDisplayed() {
            events.add("displayed");
        }

        @Override
        public void onAdDisplayFailed(String adUnitId, String error) {
            events.add("display failed: " + error);
        }

        @Override
        public void onAdHidden() {
            events.add("hidden");
        }

        @Override
        public void onRewardedVideoCompleted() {
            events.add("video completed");
        }

        @Override
        public void onRewardedVideoStarted() {
            events.add("video started");
        }

        @Override
        public void onUserRewarded(RewardInfo rewardedData) {
            events.add("rewarded");
        }
    };

    @Before
    public void setUp() {
        AppLovinSdkWrapper.instance = null;
        AdMobWrapper.instance = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Clears the load error so later tests load normally.
        StandInMaxAd.loadError = null;
    }

    /**
     * Mediation type 0 creates a RewardedAdAdapter and 1 an AdMobRewardedAd, as the instanceof
     * checks show; the 1 s idle lets the load finish.
     */
    private BaseRewardedAd loaded(int sdkType, String adUnitId) {
        MediationPrefs.setMediationType(activity, sdkType);
        BaseRewardedAd ad = BaseRewardedAd.createAd(activity, adUnitId);
        ad.setListener(listener);
        ad.load();
        idle(1000);
        return ad;
    }

    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The SDK's events run on its IO thread: they finish before the test's Android goes away. */
    @After
    public void drainIoThread() {
        shadowOf(HandlerProvider.getInstance().getIoHandler().getLooper()).idle();
    }

    @Test
    public void maxAdLoadsShowsRewardsAndCloses() {
        BaseRewardedAd ad = loaded(0, "rewarded-max");
        assertTrue(ad instanceof RewardedAdAdapter);
        assertTrue(ad.isReady());

        ad.showAd("level_end");
        idle(200);
        assertEquals(Arrays.asList("loaded", "displayed", "video started", "video completed", "rewarded", "hidden"),
                events);
        // The display stopped the 10 s check
        idle(10000);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Returns the parameters of the last event with this name, or null if none was logged.
     */
    private static Bundle lastEvent(String name) {
        Bundle params = null;
        for (FirebaseAnalytics.LoggedEvent event : FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).getEvents()) {
            if (event.name.equals(name)) params = event.params;
        }
        return params;
    }

    @Test
    public void loadKeepsTheCreativeIdForTheShowingEvent() {
        FirebaseApp.initializeApp(activity);
        // Log level 1 lets Ad_Loaded and Ad_Showing be logged.
        a_2.l().active.put("adsdk_log_level", "1");
        BaseRewardedAd ad = loaded(0, "rewarded-ids");
        ad.showAd("level_end");
        idle(200);
        for (int i = 0; i < 3; i++) {
            drainIoThread();
        }
        Bundle loaded = lastEvent("Ad_Loaded"), showing = lastEvent("Ad_Showing");
        // The rewarded load event has no Size key.
        assertFalse(loaded.containsKey("Size"));
        assertEquals("creative-rewarded-ids", loaded.getString("CreativeId"));
        assertEquals("creative-rewarded-ids", showing.getString("CreativeId"));
        assertEquals("AppLovin", showing.getString("NetworkName"));

        // A later load reports its own placement
        ad.loadWithTag("level_2");
        idle(1000);
        drainIoThread();
        assertEquals("level_2", lastEvent("Ad_Loaded").getString("Placement"));
    }

    @Test
    public void adMobAdLoadsShowsRewardsAndCloses() {
        BaseRewardedAd ad = loaded(1, "rewarded-admob");
        assertTrue(ad instanceof AdMobRewardedAd);
        assertTrue(ad.isReady());

        ad.showAd("level_end");
        idle(200);
        // The AdMob path reports no video started or video completed.
        assertEquals(Arrays.asList("loaded", "displayed", "rewarded", "hidden"), events);
    }

    @Test
    public void failedLoadsRetryAfterDoublingDelaysUpTo64Seconds() {
        StandInMaxAd.loadError = "No fill";
        loaded(0, "rewarded-backoff");
        // Retries at 2, 6, 14, 30, 62 and 126 s fail too (the next waits 64 s); only the first
        // failure reaches the listener
        idle(126000);
        assertEquals(Arrays.asList("load failed"), events);

        StandInMaxAd.loadError = null;
        // Counting the 1 s idle in loaded(), the clock reads 127 s and the next retry is due at
        // 126 + 64 = 190 s; at 189.5 s nothing has run yet.
        idle(62500);
        assertEquals(Arrays.asList("load failed"), events);
        idle(1000);
        assertEquals(Arrays.asList("load failed", "loaded"), events);
    }

    @Test
    public void showThatNeverDisplaysIsClosedAfter10Seconds() {
        RewardedAdAdapter ad = (RewardedAdAdapter) loaded(0, "rewarded-blank");
        // The SDK's display report never arrives
        ad.rewardedAd.setListener(null);

        ad.showAd("level_end");
        // The close intent is sent 10 s after the show: there is none at 9.9 s, and it appears by
        // 10.1 s with is_finish set.
        idle(9900);
        assertNull(shadowOf(activity).getNextStartedActivity());
        idle(200);
        Intent close = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullScreenAdHelperActivity.class.getName(), close.getComponent().getClassName());
        assertTrue(close.getBooleanExtra("is_finish", false));
        assertEquals(Arrays.asList("loaded", "display failed: Ads black screen or white screen, forced to close."),
                events);
    }
}
