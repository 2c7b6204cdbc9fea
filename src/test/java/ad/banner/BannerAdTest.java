package ad.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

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
public class BannerAdTest {
    /**
     * The listener appends a short string here on each callback, so tests compare the whole
     * sequence in call order.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    private final BannerAdListener listener = new BannerAdListener() {
        @Override
        public void onAdLoaded() {
            events.add("loaded");
        }

        @Override
        public void onAdLoadFailed(String adUnitId, String error) {
            events.add("load failed: " + error);
        }

        @Override
        public void onAdDisplayed() {
            events.add("displayed");
        }

        @Override
        public void onAdClicked() {
            events.add("clicked");
        }

        @Override
        public void onAdExpanded() {
            events.add("expanded");
        }

        @Override
        public void onAdCollapsed() {
            events.add("collapsed");
        }
    };

    @Before
    public void setUp() {
        // Both wrapper singletons are cleared so each test sets up the SDKs again with its own
        // activity.
        AppLovinSdkWrapper.instance = null;
        AdMobWrapper.instance = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // A load error left here by one test would make the next test's load fail as well.
        StandInMaxAd.loadError = null;
    }

    private MaxBannerAd loaded(int mediationType, String adUnitId) {
        MediationPrefs.setMediationType(activity, mediationType);
        MaxBannerAd banner = MaxBannerAd.create(activity, adUnitId);
        banner.setListener(listener);
        banner.load();
        // Advances the main looper by one second so the queued load callbacks run before the
        // banner is returned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return banner;
    }

    private void showClickAndHide(MaxBannerAd banner, View adView) {
        assertTrue(banner.isReady());
        FrameLayout container = new FrameLayout(activity);
        // A placeholder child goes in first; the asserts below show that show() leaves the ad view
        // as the container's only child.
        container.addView(new View(activity));
        banner.show(container, "home");
        assertEquals(1, container.getChildCount());
        assertSame(adView, container.getChildAt(0));
        assertEquals(View.VISIBLE, adView.getVisibility());

        adView.performClick();
        // Load, show and click give exactly these three events in this order.
        assertEquals(Arrays.asList("loaded", "displayed", "clicked"), events);

        banner.hide();
        assertEquals(View.GONE, adView.getVisibility());
    }

    /** The SDK's events run on its IO thread: they finish before the test's Android goes away. */
    @After
    public void drainIoThread() {
        shadowOf(HandlerProvider.getInstance().getIoHandler().getLooper()).idle();
    }

    @Test
    public void maxBannerShowsInItsContainerAndHides() {
        MaxBanner banner = (MaxBanner) loaded(0, "banner-max");
        assertEquals("Ad banner-max", ((TextView) banner.maxAdView.getChildAt(0)).getText().toString());
        showClickAndHide(banner, banner.maxAdView);
    }

    @Test
    public void loadKeepsTheNetworkNameForTheShowingEvent() {
        FirebaseApp.initializeApp(activity);
        // The Firebase app is registered and the remote config value adsdk_log_level is set to 1
        // before the banner loads.
        a_2.l().active.put("adsdk_log_level", "1");
        MaxBannerAd banner = loaded(0, "banner-ids");
        banner.show(new FrameLayout(activity), "home");
        // The IO thread is drained several times so that work posted while draining also runs
        // before the events are read.
        for (int i = 0; i < 3; i++) {
            drainIoThread();
        }
        Bundle loaded = null, showing = null;
        for (FirebaseAnalytics.LoggedEvent event : FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).getEvents()) {
            if (event.name.equals("Ad_Loaded")) loaded = event.params;
            if (event.name.equals("Ad_Showing")) showing = event.params;
        }
        // The size comes from the load event, while the network name and creative id come from the
        // later showing event, so the banner must keep what it learned at load until show.
        assertEquals("320x50", loaded.getString("Size"));
        assertEquals("AppLovin", showing.getString("NetworkName"));
        assertEquals("creative-banner-ids", showing.getString("CreativeId"));
    }

    @Test
    public void adMobBannerShowsInItsContainerAndHides() {
        AdMobBanner banner = (AdMobBanner) loaded(1, "banner-admob");
        // The AdMob view carries the ad unit id given to create.
        assertEquals("banner-admob", banner.adView.getAdUnitId());
        showClickAndHide(banner, banner.adView);
    }

    @Test
    public void failedLoadReachesTheListenerAndLeavesItNotReady() {
        // With a load error set, the listener hears only the failure with that message, and the
        // banner is not ready.
        StandInMaxAd.loadError = "No fill";
        MaxBannerAd banner = loaded(0, "banner-empty");
        assertEquals(Arrays.asList("load failed: No fill"), events);
        assertFalse(banner.isReady());
    }
}
