/*
 * Drives the custom mediation adapters through the calls the mediation SDK makes, with every
 * listener replaced by a recording proxy. Each test compares the ordered event names in events and
 * inspects the arguments kept in args. Callbacks the adapters post run only when idle() advances
 * the main looper, so checks made before idling show which callbacks are synchronous. Each test
 * builds its own adapter on the shared SDK instance, and most destroy it at the end.
 */
package com.applovin.mediation.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.applovin.impl.sdk.k_2;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxNativeAdAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxSignalCollectionListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterSignalCollectionParameters;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Calls the adapters as the MAX SDK does: initialize, load, show, collect a signal. */
@RunWith(RobolectricTestRunner.class)
public class CustomAdaptersTest {
    /**
     * Event strings in call order across all listeners of a test, so one list checks how the
     * formats interleave.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * The last argument array per listener method name; a later call with the same name replaces
     * the earlier one.
     */
    private final Map<String, Object[]> args = new HashMap<>();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final AppLovinSdk sdk = AppLovinSdk.getInstance(activity);
    /**
     * A placement named unit-1 with empty server and custom parameters, shared by the load and
     * show calls.
     */
    private final MaxAdapterResponseParameters unit =
            new MaxAdapterResponseParameters("unit-1", new Bundle(), new Bundle());

    /** A listener that adds each call to events: the method's name, then a status or an error's code. */
    @SuppressWarnings("unchecked")
    private <T> T recorder(Class<T> type) {
        // Every interface method goes through this handler and returns null. A MaxError first
        // argument adds its code, and an enum first argument adds its name, as in onCompletion
        // DOES_NOT_APPLY.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, a) -> {
            String event = method.getName();
            if (a != null && a.length > 0 && a[0] instanceof MaxError) event += " " + ((MaxError) a[0]).getCode();
            if (a != null && a.length > 0 && a[0] instanceof Enum) event += " " + a[0];
            events.add(event);
            args.put(method.getName(), a);
            return null;
        });
    }

    /**
     * kv is read as key, value pairs; an odd count throws on the missing last value.
     */
    private static Bundle bundle(String... kv) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < kv.length; i += 2) bundle.putString(kv[i], kv[i + 1]);
        return bundle;
    }

    /**
     * Moves the paused main looper's clock forward and runs each task that falls due in that time.
     */
    private void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void maxAdapterLoadsEachFormat() {
        CustomMaxAdapter adapter = new CustomMaxAdapter(sdk);
        adapter.initialize(new MaxAdapterInitializationParameters(new Bundle(), new Bundle()), activity,
                recorder(MaxAdapter.OnCompletionListener.class));
        adapter.collectSignal(new MaxAdapterSignalCollectionParameters(), activity,
                recorder(MaxSignalCollectionListener.class));
        adapter.loadInterstitialAd(unit, activity, recorder(MaxInterstitialAdapterListener.class));
        adapter.loadRewardedAd(unit, activity, recorder(MaxRewardedAdapterListener.class));
        adapter.loadAdViewAd(unit, MaxAdFormat.BANNER, activity, recorder(MaxAdViewAdapterListener.class));
        adapter.loadNativeAd(unit, activity, recorder(MaxNativeAdAdapterListener.class));
        idle(61); // the banner does not refresh

        // All seven callbacks arrive in call order, and the banner reports displayed straight
        // after loaded.
        assertEquals(Arrays.asList("onCompletion DOES_NOT_APPLY", "onSignalCollected", "onInterstitialAdLoaded",
                "onRewardedAdLoaded", "onAdViewAdLoaded", "onAdViewAdDisplayed", "onNativeAdLoaded"), events);
        assertFalse(((String) args.get("onSignalCollected")[0]).isEmpty());
        // The banner view spans the parent's width and takes this activity's adaptive banner
        // height in pixels.
        ViewGroup.LayoutParams params = ((View) args.get("onAdViewAdLoaded")[0]).getLayoutParams();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, params.width);
        assertEquals(AppLovinSdkUtils.dpToPx(activity, MaxAdFormat.BANNER.getAdaptiveSize(activity).getHeight()),
                params.height);
        assertNotNull(args.get("onNativeAdLoaded")[0]);
        // The second argument of the native load callback carries a non-empty creative id.
        assertFalse(((Bundle) args.get("onNativeAdLoaded")[1]).getString("creative_id").isEmpty());
        adapter.onDestroy();
    }

    @Test
    public void reloadsReachTheLatestListenerAndViewsTakeTheirFormat() {
        CustomMaxAdapter adapter = new CustomMaxAdapter(sdk);
        // The first round passes null listeners, which the adapter accepts without throwing; the
        // expected events hold only the reload's callbacks.
        adapter.loadInterstitialAd(unit, activity, null);
        adapter.loadRewardedAd(unit, activity, null);
        idle(1);
        adapter.loadInterstitialAd(unit, activity, recorder(MaxInterstitialAdapterListener.class));
        adapter.loadRewardedAd(unit, activity, recorder(MaxRewardedAdapterListener.class));
        adapter.loadAdViewAd(unit, MaxAdFormat.LEADER, activity, recorder(MaxAdViewAdapterListener.class));
        idle(1);

        assertEquals(Arrays.asList("onInterstitialAdLoaded", "onRewardedAdLoaded", "onAdViewAdLoaded",
                "onAdViewAdDisplayed"), events);
        // A LEADER request gets its own adaptive height, so the view's size follows the requested
        // format.
        assertEquals(AppLovinSdkUtils.dpToPx(activity, MaxAdFormat.LEADER.getAdaptiveSize(activity).getHeight()),
                ((View) args.get("onAdViewAdLoaded")[0]).getLayoutParams().height);
        adapter.onDestroy();
    }

    @Test
    public void emptyPlacementFailsTheLoad() {
        CustomMaxAdapter adapter = new CustomMaxAdapter(sdk);
        MaxAdapterResponseParameters none = new MaxAdapterResponseParameters("", new Bundle(), new Bundle());
        adapter.loadInterstitialAd(none, activity, recorder(MaxInterstitialAdapterListener.class));
        adapter.loadRewardedAd(none, activity, recorder(MaxRewardedAdapterListener.class));
        adapter.loadAdViewAd(none, MaxAdFormat.BANNER, activity, recorder(MaxAdViewAdapterListener.class));

        assertEquals(Arrays.asList("onInterstitialAdLoadFailed -1", "onRewardedAdLoadFailed -1",
                "onAdViewAdLoadFailed -1"), events);
    }

    @Test
    public void showClearsTheFullscreenFlagThenForwardsTheAdsEvents() throws Exception {
        // Reads the SDK's private coreSdk field by reflection to reach the value the show calls
        // are checked against.
        Field field = AppLovinSdk.class.getDeclaredField("coreSdk");
        field.setAccessible(true);
        k_2 core = (k_2) field.get(sdk);
        CustomMaxAdapter adapter = new CustomMaxAdapter(sdk);
        MaxInterstitialAdapterListener interstitial = recorder(MaxInterstitialAdapterListener.class);
        MaxRewardedAdapterListener rewarded = recorder(MaxRewardedAdapterListener.class);
        adapter.loadInterstitialAd(unit, activity, interstitial);
        adapter.loadRewardedAd(unit, activity, rewarded);
        idle(1);
        // Drops the load callbacks so only show events are compared.
        events.clear();

        // a(true) is called on what E() returns before each show, and its value reads false as
        // soon as the show returns, without idling.
        core.E().a(true);
        adapter.showInterstitialAd(unit, activity, interstitial);
        assertFalse(core.E().value);
        core.E().a(true);
        adapter.showRewardedAd(unit, activity, rewarded);
        assertFalse(core.E().value);
        idle(1);

        // The interstitial shows and hides, then the rewarded ad reports video start, completion
        // and the reward before hiding.
        assertEquals(Arrays.asList("onInterstitialAdDisplayed", "onInterstitialAdHidden", "onRewardedAdDisplayed",
                "onRewardedAdVideoStarted", "onRewardedAdVideoCompleted", "onUserRewarded", "onRewardedAdHidden"),
                events);
        adapter.onDestroy();
    }

    @Test
    public void loadErrorsMapToAdapterErrors() {
        CustomMaxAdapter adapter = new CustomMaxAdapter(sdk);
        List<String> expected = new ArrayList<>();
        // Both 500 and 503 map to SERVER_ERROR, so more than one load failure code can share an
        // adapter error.
        Object[][] cases = {{-1009, MaxAdapterError.NO_CONNECTION}, {204, MaxAdapterError.NO_FILL},
                {-1, MaxAdapterError.INTERNAL_ERROR}, {500, MaxAdapterError.SERVER_ERROR},
                {503, MaxAdapterError.SERVER_ERROR}, {400, MaxAdapterError.UNSPECIFIED}};
        for (Object[] c : cases) {
            // Each pass sets the failure code before its native load and idles so the failure
            // arrives before the next pass; expected grows in step with events.
            MaxNativeAdLoader.failNextLoad((Integer) c[0]);
            adapter.loadNativeAd(unit, activity, recorder(MaxNativeAdAdapterListener.class));
            idle(1);
            expected.add("onNativeAdLoadFailed " + ((MaxAdapterError) c[1]).getCode());
        }
        assertEquals(expected, events);
        adapter.onDestroy();
    }

    @Test
    public void customParametersBecomeServerParameters() throws Exception {
        CustomMintegralAdapter mintegral = new CustomMintegralAdapter(sdk);
        Bundle server = new Bundle();
        // The first initialize passes an empty custom bundle and completes with DOES_NOT_APPLY;
        // the second passes these custom parameters.
        Bundle custom = bundle("app_key", "key-1", "placement_id", "placement-1");
        mintegral.initialize(new MaxAdapterInitializationParameters(server, new Bundle()), activity,
                recorder(MaxAdapter.OnCompletionListener.class));
        mintegral.initialize(new MaxAdapterInitializationParameters(server, custom), activity,
                recorder(MaxAdapter.OnCompletionListener.class));
        // The app key is written into the same server bundle object the test passed in, so the
        // change shows here.
        assertEquals("key-1", server.getString("app_key"));

        Bundle loadServer = new Bundle();
        MaxAdapterResponseParameters load = new MaxAdapterResponseParameters("", loadServer, custom);
        MaxInterstitialAdapterListener listener = recorder(MaxInterstitialAdapterListener.class);
        // The response's own placement is empty, yet after idling this load is reported as loaded,
        // unlike the empty-placement case of the other adapter.
        Thread loader = new Thread(() -> mintegral.loadInterstitialAd(load, activity, listener));
        loader.start();
        loader.join();
        // The placement id is already in the load's server bundle when the background thread
        // finishes.
        assertEquals("placement-1", loadServer.getString("placement_id"));
        assertEquals(2, events.size()); // the load waits for the UI thread
        idle(1);

        Bundle unityServer = bundle("app_id", "game-1");
        new CustomUnityAdsAdapter(sdk).initialize(new MaxAdapterInitializationParameters(unityServer, new Bundle()),
                activity, recorder(MaxAdapter.OnCompletionListener.class));
        // The Unity Ads adapter copies app_id under the key game_id and reports
        // INITIALIZED_SUCCESS without idling.
        assertEquals("game-1", unityServer.getString("game_id"));
        assertEquals(Arrays.asList("onCompletion DOES_NOT_APPLY", "onCompletion INITIALIZED_SUCCESS",
                "onInterstitialAdLoaded", "onCompletion INITIALIZED_SUCCESS"), events);
    }
}
