/*
 * Exercises InterstitialAd2 for both mediation types through one listener that records each
 * callback in events. The loaded() helper saves the mediation type before create(), which returns
 * the provider matching that type, then starts the load and advances the main looper by a second.
 * The tests then move virtual time with idleFor. This checks the retry schedule after failed
 * loads, the cancelling of retries when connectivity is lost, and the forced close of an ad whose
 * display is never reported. Static SDK state is reset before each test, and the IO looper is
 * drained after it.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.adsdk.android.ads.FullScreenAdHelperActivity;
import com.google.android.gms.ads.interstitial.InterstitialAd;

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
import org.robolectric.shadows.ShadowLog;

import ads.adapter.AdMobWrapper;
import ads.adapter.AppLovinSdkWrapper;
import ads.adapter.ConsentLogger;
import ads.adapter.MediationPrefs;
import ads.adapter.HandlerProvider;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdTest {
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    private final InterstitialAdListener listener = new InterstitialAdListener() {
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
    };

    @Before
    public void setUp() {
        // Clearing the wrapper singletons makes each test set up the SDKs afresh instead of
        // reusing the instance from an earlier test.
        AppLovinSdkWrapper.instance = null;
        AdMobWrapper.instance = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // These static switches outlive a test. Resetting them keeps a forced load error or debug
        // logging from leaking into the next test.
        InterstitialAd.loadError = null;
        ConsentLogger.loggingEnabled = false;
    }

    private InterstitialAd2 loaded(int mediationType, String adUnitId) {
        // This must run before create(), which chooses the provider from this setting: 0 gives
        // AppLovinInterstitialProvider and 1 gives AdMobInterstitialProvider, as the tests check.
        MediationPrefs.setMediationType(activity, mediationType);
        InterstitialAd2 ad = InterstitialAd2.create(activity, adUnitId);
        ad.setListener(listener);
        ad.load();
        // One second of virtual time lets the load finish and its callback run before the ad is
        // returned.
        idle(1000);
        return ad;
    }

    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void showAndClose(InterstitialAd2 ad) {
        assertTrue(ad.isReady());
        ad.show("level_end");
        idle(200);
        assertEquals(Arrays.asList("loaded", "displayed", "hidden"), events);
        // Moves past the ten-second forced-close window. No close intent may be started once the
        // ad has been shown and hidden normally.
        idle(10000);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** The SDK's events run on its IO thread: they finish before the test's Android goes away. */
    @After
    public void drainIoThread() {
        shadowOf(HandlerProvider.getInstance().getIoHandler().getLooper()).idle();
    }

    @Test
    public void appLovinAdLoadsShowsAndHides() {
        InterstitialAd2 ad = loaded(0, "inter-max");
        assertTrue(ad instanceof AppLovinInterstitialProvider);
        showAndClose(ad);
    }

    @Test
    public void adMobAdLoadsShowsAndHides() {
        InterstitialAd2 ad = loaded(1, "inter-admob");
        assertTrue(ad instanceof AdMobInterstitialProvider);
        showAndClose(ad);
    }

    private long failures() {
        // Counts the logged load failures for the backoff ad unit. Each failed attempt, whether
        // the first or a retry, logs one such line.
        return ShadowLog.getLogsForTag("OxAdSdk").stream()
                .filter(log -> log.msg.contains("Ad failed to load for inter-backoff")).count();
    }

    @Test
    public void adMobRetriesFailedLoadsSixTimesWithDoublingDelays() {
        // The SDK logs in debug mode: AdSdk.initialize turns ConsentLogger's logging on from it.
        activity.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        InterstitialAd.loadError = "No fill";
        loaded(1, "inter-backoff");
        // Only the first attempt has failed so far. The first retry is due 2 s after loading
        // began, so 1 s + 0.9 s is too early and 1 s + 1.1 s is just past it.
        assertEquals(1, failures());
        idle(900);
        assertEquals(1, failures());
        idle(200);
        assertEquals(2, failures());
        // Retries at 2, 6, 14, 30, 62 and 126 s; none after the sixth
        idle(124000);
        // That is 1 initial failure plus 6 retries. Once the error is cleared, another 300 s
        // brings no further attempt, and the listener heard of the failure only once.
        assertEquals(7, failures());
        InterstitialAd.loadError = null;
        idle(300000);
        assertEquals(7, failures());
        assertEquals(Arrays.asList("load failed"), events);
    }

    @Test
    public void goingOfflineCancelsOnlyTheAdMobRetries() {
        InterstitialAd.loadError = "No fill";
        loaded(1, "inter-offline");
        List<String> other = new ArrayList<>();
        // An unrelated main-handler task is due at 1.5 s, before the first retry at 2 s. It must
        // survive the connectivity change.
        HandlerProvider.getInstance().getMainHandler().postDelayed(() -> other.add("ran"), 1500);
        // A no-connectivity broadcast cancels the pending AdMob retry. With the error cleared, a
        // retry that still ran would have added "loaded" to events.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        InterstitialAd.loadError = null;
        idle(5000);
        assertEquals(Arrays.asList("ran"), other);
        assertEquals(Arrays.asList("load failed"), events);
    }

    @Test
    public void showThatNeverDisplaysIsClosedAfter10Seconds() {
        AppLovinInterstitialProvider ad = (AppLovinInterstitialProvider) loaded(0, "inter-blank");
        // The SDK's display report never arrives
        ad.maxInterstitialAd.setListener(null);

        ad.show("level_end");
        // At 9.9 s no close has been started. By 10.1 s the timeout has launched
        // FullScreenAdHelperActivity with is_finish set, and the listener gets a display failure
        // in place of "displayed".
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
