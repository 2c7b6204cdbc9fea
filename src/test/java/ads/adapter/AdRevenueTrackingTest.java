/*
 * Drives revenue and analytics events end to end. setUp resets the shared singletons, installs an
 * LTV config whose only Adjust token belongs to the top-50 event, and initializes AdSdk.
 * AdRevenueTracker and AdEventLogger post their work to the IO handler, and drain() runs it. The
 * tests then read the recorded analytics events, Adjust revenues, stored LTV and keywords.
 */
package ads.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Looper;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustEvent;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.AdValue;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.a_2;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdk.AdLtvConfig;
import sdk.AdSdk;
import sdk.AdjustEventConfig;

@RunWith(RobolectricTestRunner.class)
public class AdRevenueTrackingTest {
    private Context app;
    private Activity activity;
    private a_2 remoteConfig;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        FirebaseApp.initializeApp(app);
        remoteConfig = a_2.l();
        // Each static instance is dropped so counters, levels and attribution from an earlier test
        // cannot leak into this one.
        KeywordsManager.instance = null;
        GameLevelStore.sInstance = null;
        AppLovinSdkWrapper.instance = null;
        Adjust.getDefaultInstance().setAttribution(null);
        MediationPrefs.setMediationType(app, 0);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdSdk.getInstance().setLtvConfig(ltvConfig(new AdjustEventConfig.AdjustEventConfigBuilder()
                .setTop50Token("tok50").build()));
        AdSdk.getInstance().initialize(activity, null);
        // Runs the work that initialization posted to the main looper, so every test starts with
        // the SDK up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The SDK's events run on its IO thread: they finish before the test's Android goes away. */
    @After
    public void drainIoThread() {
        shadowOf(HandlerProvider.getInstance().getIoHandler().getLooper()).idle();
    }

    @Test
    public void impressionRevenueReachesEventsAdjustAndStoredLtv() {
        // maxAd gives a banner on unit-1, so the impression event reads MAX, BANNER and this
        // placement.
        AdRevenueTracker.trackMaxAdRevenue(maxAd(0.15), "home");
        drain();
        Bundle impression = events("Ad_Impression_Revenue").get(0);
        assertEquals("MAX", impression.getString("ad_platform"));
        assertEquals("BANNER", impression.getString("adformat"));
        assertEquals("home", impression.getString("placement"));
        assertEquals(0.15, impression.getDouble("revenue"), 1e-9);
        assertEquals(0.15, events("Total_Ads_Revenue_001").get(0).getDouble("value"), 1e-6);
        assertRevenue("applovin_max_sdk", 0.15, "unit-1");
        // For a total of 0.15 the user property reads "0.1", so it is not the exact total, while
        // the total of 0.4 later reads "0.4".
        assertEquals("0.1", FirebaseAnalytics.getInstance(app).getUserProperty("lt_ad_value"));

        // The second AdValue argument, 250000, is read as micros: 0.25 reaches Adjust, and the
        // stored total becomes 150000 + 250000 = 400000 micros, that is an LTV of 0.4.
        AdRevenueTracker.trackAdMobRevenue("unit-2", "rewarded", "net", new AdValue(3, 250000), "shop");
        drain();
        assertRevenue("admob_sdk", 0.25, "unit-2");
        assertEquals(400000L, AdRevenueTracker.getLongPref(app, "pref_iaa_value", 0));
        assertEquals(0.4, LtvStore.getLtvValue(), 1e-6);
        assertEquals("0.4", FirebaseAnalytics.getInstance(app).getUserProperty("lt_ad_value"));
    }

    @Test
    public void thresholdsCrossOnceAndLtvEventsGoToAdjustByToken() {
        // With a threshold of 0.1, the revenues 0.09 and 0.02 add up to 0.11, so
        // Total_Ads_Revenue_m fires once, carrying 0.11.
        remoteConfig.active.put("ads_revenue_threshold_m", "0.1");
        int adjustBefore = Adjust.getTrackedEvents().size();
        AdRevenueTracker.trackMaxAdRevenue(maxAd(0.09), null);
        AdRevenueTracker.trackMaxAdRevenue(maxAd(0.02), null);
        drain();

        // With zero installed days, 0.11 of revenue crosses the top-50 and top-40 levels once each
        // but never reaches top-30.
        assertEquals(1, events("AdLTV_OneDay_Top50Percent").size());
        assertEquals(1, events("AdLTV_OneDay_Top40Percent").size());
        assertEquals(0, events("AdLTV_OneDay_Top30Percent").size());
        assertEquals(1, AdSdk.getInstance().getLtvFrequency(5));
        assertEquals(1, KeywordsManager.getInstance().dailyLevel);
        // Total_Ads_Revenue_001 fires once per impression, twice here.
        assertEquals(2, events("Total_Ads_Revenue_001").size());
        assertEquals(Arrays.asList(0.11), events("Total_Ads_Revenue_m").stream()
                .map(b -> b.getDouble("value")).collect(Collectors.toList()));

        // Only the top-50 event has a token; the others are not sent to Adjust.
        List<AdjustEvent> sent = Adjust.getTrackedEvents().subList(adjustBefore, Adjust.getTrackedEvents().size());
        assertEquals(1, sent.size());
        assertEquals("tok50", sent.get(0).getEventToken());
        // The Adjust event carries 0.09, the revenue of the impression that crossed the top-50
        // level, as a callback parameter and not as a value key.
        assertEquals(0.09, sent.get(0).getRevenue(), 1e-9);
        assertEquals("0.09", sent.get(0).getCallbackParameters().get("Ad_User_Revenue"));
        assertFalse(sent.get(0).getCallbackParameters().containsKey("value"));
    }

    @Test
    public void logLevelBannedFormatsAndDebugModeFilterEvents() {
        // The application is not debuggable, so consent logging starts off.
        assertFalse(ConsentLogger.loggingEnabled);
        AdEventLogger.logAdShow("banner", "u1", "home", null);
        AdEventLogger.logMemoryLimited("interstitial", "u2", null);
        drain();
        // At the default log level Ad_Show is dropped, but Ad_Memory_Limited is still logged.
        assertEquals(0, events("Ad_Show").size());
        assertEquals(1, events("Ad_Memory_Limited").size());

        // Log level 1 lets Ad_Show through with the version and network parameters added, while
        // consent events stay dropped as long as ConsentLogger logging is off.
        remoteConfig.active.put("adsdk_log_level", "1");
        AdEventLogger.logAdShow("banner", "u1", "home", null);
        AdEventLogger.sendEvent("consent_gdpr_yes", new Bundle());
        drain();
        Bundle show = events("Ad_Show").get(0);
        assertEquals("u1", show.getString("AdUnitId"));
        assertEquals("home", show.getString("Placement"));
        assertTrue(show.containsKey("Version") && show.containsKey("NetworkType") && show.containsKey("NetworkState"));
        assertEquals(0, events("consent_gdpr_yes").size());

        // Even with the banned-formats value "1", both the banner show and the interstitial show
        // are logged.
        remoteConfig.active.put("adsdk_events_banned_ad_formats", "1");
        AdEventLogger.logAdShow("banner", "u1", null, null);
        AdEventLogger.logAdShow("interstitial", "u3", null, null);
        drain();
        assertEquals(Arrays.asList("u1", "u3"), events("Ad_Show").stream()
                .map(b -> b.getString("AdUnitId")).collect(Collectors.toList()));

        // A debuggable build turns the SDK's logging on and forwards consent events.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        // Initializing again reads the debuggable flag that was just set.
        AdSdk.getInstance().initialize(activity, null);
        assertTrue(ConsentLogger.loggingEnabled);
        AdEventLogger.sendEvent("consent_gdpr_yes", new Bundle());
        drain();
        assertEquals(1, events("consent_gdpr_yes").size());
    }

    @Test
    public void keywordsTakeAttributionUserTiersAndArePersisted() {
        // Keyword type 63 together with the base list yields the full keyword set below.
        remoteConfig.active.put("adsdk_keyword_type", "63");
        remoteConfig.active.put("adsdk_keywords", "[\"base\"]");
        AdjustAttribution attribution = new AdjustAttribution();
        attribution.network = "Organic Net";
        attribution.campaign = "c1";
        Adjust.getDefaultInstance().setAttribution(attribution);
        // An LTV of 0.6 maps to the Medium user group and the LTV_Medium tier, and the space in
        // the network name becomes an underscore in the channel keyword.
        LtvStore.addLtvRevenue(0.6);
        KeywordsManager.getInstance().setDeepUser(true);

        KeywordsManager.getInstance().refreshKeywords();
        assertEquals(Arrays.asList("base", "channel:Organic_Net", "campaign:c1", "UserGroup:Medium", "DepthUser:true",
                        "is_new_user:true", "LTV:LTV_Medium"),
                AppLovinSdk.getInstance(app).getTargetingData().getKeywords());

        // Dropping the singleton and calling init again brings back channel and deep user from
        // storage, which shows they were persisted.
        KeywordsManager.instance = null;
        assertNull(KeywordsManager.getInstance().channel);
        KeywordsManager.getInstance().init(app);
        assertEquals("Organic Net", KeywordsManager.getInstance().channel);
        assertTrue(KeywordsManager.getInstance().deepUser);
    }

    /**
     * Builds a config that returns the given Adjust settings, reports zero installed days and
     * ignores revenue callbacks.
     */
    private static AdLtvConfig ltvConfig(AdjustEventConfig config) {
        return new AdLtvConfig() {
            @Override
            public AdjustEventConfig getAdjustConfig() {
                return config;
            }

            @Override
            public int getInstalledDays() {
                return 0;
            }

            @Override
            public void onRevenueEvent(String event, Bundle bundle) {
            }
        };
    }

    /**
     * Every ad shares unit-1, the BANNER format and fixed network fields, so only the revenue
     * differs between calls.
     */
    private static MaxAd maxAd(double revenue) {
        return new MaxAd("unit-1", MaxAdFormat.BANNER) {
            public String getNetworkName() { return "net"; }
            public String getNetworkPlacement() { return "np"; }
            public String getCreativeId() { return "cr"; }
            public String getPlacement() { return ""; }
            public double getRevenue() { return revenue; }
        };
    }

    /** Runs the IO handler until both of its posts (sendEvent, then dispatchEvent) are done. */
    private static void drain() {
        for (int i = 0; i < 3; i++) {
            shadowOf(HandlerProvider.getInstance().getIoHandler().getLooper()).idle();
        }
    }

    /**
     * Returns the parameters of every recorded event with this name, in the order they were
     * logged.
     */
    private List<Bundle> events(String name) {
        return FirebaseAnalytics.getInstance(app).getEvents().stream()
                .filter(e -> e.name.equals(name)).map(e -> e.params).collect(Collectors.toList());
    }

    private static void assertRevenue(String source, double revenue, String unit) {
        List<AdjustAdRevenue> revenues = Adjust.getTrackedAdRevenues();
        // Only the most recent Adjust ad revenue is checked, so each call must follow the revenue
        // it verifies.
        AdjustAdRevenue last = revenues.get(revenues.size() - 1);
        assertEquals(source, last.getSource());
        assertEquals(revenue, last.getRevenue(), 1e-9);
        assertEquals(unit, last.getAdRevenueUnit());
    }
}
