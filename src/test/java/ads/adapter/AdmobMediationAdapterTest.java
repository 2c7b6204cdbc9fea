/*
 * Loads each ad format through AdmobMediationAdapter with a load callback that stores the loaded
 * ad or the error. On success the callback hands back one shared Events object, which records
 * every forwarded event in order. The server parameter is a JSON string under "parameter" that
 * holds the placementId. The tests check what each format forwards and the error 101 that each
 * format gives when its placement is missing or unreadable.
 */
package ads.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ImageView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.mediation.*;
import com.google.android.gms.ads.rewarded.RewardItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdmobMediationAdapterTest {
    /**
     * JUnit builds a new instance for each test, so these fields, and the events list in
     * particular, start empty every time.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final AdmobMediationAdapter adapter = new AdmobMediationAdapter();
    private final List<String> events = new ArrayList<>();
    private final Events callback = new Events();
    private Object loaded;
    private AdError failure;

    /**
     * Implements all four callback interfaces so that onSuccess can return it for any format; each
     * method appends a label.
     */
    private class Events implements MediationBannerAdCallback, MediationInterstitialAdCallback,
            MediationRewardedAdCallback, MediationNativeAdCallback {
        public void reportAdClicked() { events.add("click"); }
        public void reportAdImpression() { events.add("impression"); }
        public void onAdOpened() { events.add("opened"); }
        public void onAdClosed() { events.add("closed"); }
        public void onAdFailedToShow(AdError adError) { events.add("failedToShow"); }
        public void onUserEarnedReward(RewardItem item) { events.add("reward " + item.getAmount()); }
    }

    /**
     * The unchecked cast holds because C is always one of the interfaces that Events implements.
     */
    @SuppressWarnings("unchecked")
    private <A, C> MediationAdLoadCallback<A, C> load() {
        return new MediationAdLoadCallback<A, C>() {
            public C onSuccess(A ad) { loaded = ad; return (C) callback; }
            public void onFailure(AdError adError) { failure = adError; }
        };
    }

    private static Bundle params(String placementId) {
        Bundle bundle = new Bundle();
        // For example, params("unit-b") yields {"placementId":"unit-b"}.
        bundle.putString("parameter", "{\"placementId\":\"" + placementId + "\"}");
        return bundle;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bannerLoadsThroughAdapterAndForwardsImpressionAndClick() {
        adapter.loadBannerAd(new MediationBannerAdConfiguration(activity, params("unit-b"), AdSize.BANNER), load());
        idle();
        AdView view = (AdView) ((MediationBannerAd) loaded).getView();
        assertEquals("unit-b", view.getAdUnitId());
        view.performClick();
        // A banner reports its impression once it has loaded, so the click comes second.
        assertEquals(Arrays.asList("impression", "click"), events);
    }

    @Test
    public void interstitialShowForwardsEventsInOrder() {
        adapter.loadInterstitialAd(new MediationInterstitialAdConfiguration(activity, params("unit-i")), load());
        idle();
        ((MediationInterstitialAd) loaded).showAd(activity);
        idle();
        assertEquals(Arrays.asList("opened", "impression", "closed"), events);
        ((MediationInterstitialAd) loaded).showAd(activity);
        idle();
        assertEquals(3, events.size());
    }

    @Test
    public void rewardedShowForwardsRewardBeforeClose() {
        adapter.loadRewardedAd(new MediationRewardedAdConfiguration(activity, params("unit-r")), load());
        idle();
        ((MediationRewardedAd) loaded).showAd(activity);
        idle();
        // The reward, with amount 1, is forwarded before closed.
        assertEquals(Arrays.asList("opened", "impression", "reward 1", "closed"), events);
    }

    @Test
    public void nativeMapperMapsAssets() {
        adapter.loadNativeAd(new MediationNativeAdConfiguration(activity, params("unit-n")), load());
        idle();
        UnifiedNativeAdMapper mapper = (UnifiedNativeAdMapper) loaded;
        assertTrue(mapper instanceof AdmobNativeAdMapper);
        assertEquals("Ad unit-n", mapper.getHeadline());
        assertEquals("Install", mapper.getCallToAction());
        assertEquals(4.5, mapper.getStarRating(), 0);
        assertEquals(64, mapper.getIcon().getDrawable().getIntrinsicWidth());
        assertTrue(mapper.getMediaView() instanceof ImageView);
        // 1200 / 628 gives an aspect ratio of about 1.911; loading the native ad alone reports one
        // impression.
        assertEquals(1200f / 628, mapper.getMediaContentAspectRatio(), 0.001);
        assertEquals(Arrays.asList("impression"), events);
    }

    @Test
    public void emptyPlacementFailsEachFormatWith101() {
        // Three cases fail: a missing parameter, an empty placementId and a parameter that is not
        // JSON. Each failure is set at once, before any idle.
        Bundle empty = new Bundle();
        adapter.loadBannerAd(new MediationBannerAdConfiguration(activity, empty, AdSize.BANNER), load());
        assertFailure("banner");
        adapter.loadInterstitialAd(new MediationInterstitialAdConfiguration(activity, params("")), load());
        assertFailure("interstitial");
        adapter.loadRewardedAd(new MediationRewardedAdConfiguration(activity, empty), load());
        assertFailure("rewarded");
        Bundle broken = new Bundle();
        broken.putString("parameter", "not json");
        adapter.loadNativeAd(new MediationNativeAdConfiguration(activity, broken), load());
        assertFailure("native");
        idle();
        // No failing load is followed later by a success.
        assertNull(loaded);
    }

    private void assertFailure(String format) {
        assertEquals(101, failure.getCode());
        assertEquals("com.adsdk.customadapters.admob.admob2admob", failure.getDomain());
        assertTrue(failure.getMessage(), failure.getMessage().startsWith("Failed to load " + format + " ad"));
        // Resetting the error makes the next check throw on null if that load failed to report an
        // error.
        failure = null;
    }
}
