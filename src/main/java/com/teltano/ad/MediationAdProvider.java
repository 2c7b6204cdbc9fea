/*
 * Coordinates ad SDK start-up, consent, and the banner, interstitial, rewarded and open ads behind
 * the AdProvider interface. initializeAds, also reached through execute, runs once and starts
 * AdSdk initialisation and UMP consent side by side. Their callbacks set sdkReady and
 * consentResolved, and tryLoadAds starts the ads only once both are set, and only once. Unit ids
 * are read from config under max_ or admob_ keys, depending on the SDK's restriction level.
 * Revenue events from AdSdk are forwarded to analytics according to config flags.
 */
package com.teltano.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.MobileAds;
import com.teltano.sugar.AnalyticsHelper;
import com.teltano.sugar.CocosBaseActivity;
import com.teltano.sugar.Sugar;

import sdk.AdLtvConfig;
import sdk.AdSdk;
import sdk.AdjustEventConfig;

import org.json.JSONException;
import org.json.JSONObject;

import ads.adapter.ConsentManager2;
import consent.ConsentType;

import app.game.AdConfig;

import app.resources2.ActionListener;
import ads.adapter.AdjustTracker;

public class MediationAdProvider extends AdProvider implements ActionListener {

    /**
     * Static, so it is shared by every provider instance and stays true for the life of the
     * process once set.
     */
    private static boolean consentResolved = false;

    public static boolean isCountryRestricted(Context context) {
        // Restriction level 1 is treated as country-restricted, while isMaxMode treats level 0 as
        // MAX mode, so any other level is neither.
        return AdSdk.getInstance().getRestrictionLevel(context) == 1;
    }

    private static void log(String msg) {
    }
    private final AdConfig config;
    private InterstitialAdHelper interstitialAd;
    private RewardedAdController rewardAd;
    private BannerAdHelper bannerAd;

    private boolean initialized = false;
    private boolean awaitingConsent = false;
    private boolean gdprShowRequested = false;
    private boolean bannerEnabled = false;
    private boolean gdprNotified = false;
    private boolean sdkReady = false;
    private boolean adLoadStarted = false;

    public MediationAdProvider(CocosBaseActivity activity, AdConfig config) {
        super(activity);
        this.config = config;
        bannerAd = new BannerAdHelper(this);
        interstitialAd = new InterstitialAdHelper(this);
        rewardAd = new RewardedAdController(this);
        activity.setAdsInitializer(this);
    }
    private boolean isMaxMode() {
        // Level 0 selects the max_ config keys for unit ids; any other level selects the admob_
        // keys.
        return AdSdk.getInstance().getRestrictionLevel(getSugar()) == 0;
    }
    private void onConsentFormDone() {
        // Runs when the consent form closes; consent counts as resolved whatever the user chose.
        consentResolved = true;
        tryLoadAds();
    }
    String getRewardUnitId() {
        return isMaxMode() ? config.getString("max_reward") : config.getString("admob_reward");
    }
    int getMediationStyle() {
        int style = AnalyticsHelper.getRemoteConfigInt("ad_md_style");
        log("MediationConfig:" + Integer.toString(style));
        // Only a remote value of exactly 1 selects style 1; anything else, such as 2, gives 0.
        return style == 1 ? 1 : 0;
    }
    String getInterstitialUnitId() {
        return isMaxMode() ? config.getString("max_interstitial") : config.getString("admob_interstitial");
    }
    AdConfig getConfig() {
        return config;
    }
    private void onUserIdReady(CocosBaseActivity activity) {
        int userId;
        userId = Sugar.getUserId();
        // Only positive ids are passed to the SDK, but the SDK still counts as ready, so a missing
        // user id does not hold back loading.
        if(userId > 0) {
            AdSdk.getInstance().setUserId(activity, String.valueOf(userId));
        }
        sdkReady = true;
        applyPrivacySettings();
        tryLoadAds();
    }

    private void onConsentDialogResult(boolean state) {
        // Only the first consent result is acted on; later results are ignored.
        if (gdprNotified) {
            log("GDPR check result already notified");
            return;
        }
        gdprNotified = true;
        log("Consent dialog state: " + state);
        // true means a consent form must be shown before loading; false lets loading go ahead at
        // once.
        if (state) {
            requestConsent();
        } else {
            consentResolved = true;
            tryLoadAds();
        }
    }

    // Shows the consent form once both the dialog result and the show request have arrived
    private void requestConsent() {
        // Both the dialog result (awaitingConsent) and the show request from enableShowGdpr()
        // (gdprShowRequested) must arrive, in either order. Whichever arrives second shows the form.
        if (gdprShowRequested) {
            if (!ConsentManager2.INSTANCE
                    .showConsentDialog(getSugar(), false, () -> onConsentFormDone())) {
                // showConsentDialog returning false means no form was shown, so loading proceeds
                // without waiting for onConsentFormDone.
                consentResolved = true;
                tryLoadAds();
            }
            // Both flags are reset, so a later enableShowGdpr does not show the form a second
            // time.
            awaitingConsent = false;
            gdprShowRequested = false;
        } else {
            awaitingConsent = true;
        }
    }

    private static void onConsentFormClosed() {
    }

    private void tryLoadAds() {
        // All three checks must pass: the SDK is ready, consent is resolved, and loading has not
        // started before. The last check makes this a one-time step even though both callbacks
        // call it.
        if (!adLoadStarted && sdkReady && consentResolved) {
            adLoadStarted = true;
            log("startLoadAd");
            // When the native side reports ads disabled, only the rewarded controller is
            // initialised.
            if (SugarAds.isAdEnabled()) {
                bannerAd.startLoading();
                interstitialAd.startLoading();
                OpenAd.initOpenAd(getSugar(), config);
            }
            rewardAd.initAd();
        }
    }

    void applyPrivacySettings() {
        // Restricted countries mute through Google Mobile Ads; everywhere else mutes through
        // AdSdk.
        if (isCountryRestricted(getSugar())) {
            MobileAds.setAppMuted(true);
        } else {
            AdSdk.getInstance().setMuted(getSugar(), true);
        }
    }

    @Override
    public void showAd(int key, String adPlacement) {
        // Rewarded keys go to the rewarded controller; every other key is treated as an
        // interstitial.
        if(AdProvider.isRewardAd(key)) {
            rewardAd.showAd(adPlacement);
            return;
        }
        interstitialAd.showAd(adPlacement);
    }

    @Override
    public void showBanner() {
        bannerAd.showBanner();
    }

    @Override
    public void showAdDebugUI() {
        AdSdk.getInstance().showMediationDebugger(getSugar());
    }

    @Override
    public void showGdprDialog(boolean force) {
        // This manual dialog does not touch consentResolved, so it has no effect on when ads start
        // loading.
        ConsentManager2.INSTANCE.showConsentDialog(getSugar(), force, () -> onConsentFormClosed());
    }

    @Override
    public void execute() {
        // saveGdprTool runs before initializeAds; repeated calls only repeat this save, because
        // initializeAds then returns early.
        AdSdk.getInstance().saveGdprTool();
        initializeAds();
    }


    void reportShowBlocked(String adFormat, String placement) {
        // Logs an Ad_Show event recording that the SDK was not initialised for this format and
        // placement.
        Bundle bundle = new Bundle();
        bundle.putString("AdFormat", adFormat);
        bundle.putString("Placement", placement);
        bundle.putString("Limitation", "AdSDK Not Initialized");
        AdSdk.getInstance().trackEvent("Ad_Show", bundle);
    }


    @Override
    public void initializeAds() {
        // Guards against a second SDK and consent init when initializeAds runs again.
        if (initialized) {
            log("initializeAds: already initialized, ignore");
            return;
        }
        initialized = true;
        log("initializeAds");
        CocosBaseActivity activity = getSugar();
        // Initialize SDK
        AdSdk.getInstance().initSdk(activity, getMediationStyle(), () -> onUserIdReady(activity));
        // Initialize UMP
        ConsentManager2.INSTANCE
                .init(activity, ConsentType.GOOGLE_UMP, Sugar.getPrivacyUrl(),
                        (state) -> onConsentDialogResult(state));
        // The LTV config hands AdSdk the Adjust event tokens, the installed-day count and a
        // callback for revenue events.
        AdSdk.getInstance().setLtvConfig(new AdLtvConfig() {
            @Override
            public AdjustEventConfig getAdjustConfig() {
                return new AdjustEventConfig.AdjustEventConfigBuilder()
                        .setTop10Token(Sugar.getAdjustEventToken("AdLTV_OneDay_Top10Percent"))
                        .setTop20Token(Sugar.getAdjustEventToken("AdLTV_OneDay_Top20Percent"))
                        .setTop30Token(Sugar.getAdjustEventToken("AdLTV_OneDay_Top30Percent"))
                        .setTop40Token(Sugar.getAdjustEventToken("AdLTV_OneDay_Top40Percent"))
                        .setTop50Token(Sugar.getAdjustEventToken("AdLTV_OneDay_Top50Percent"))
                        .setTop60Token(Sugar.getAdjustEventToken("AdLTV_OneDay_Top60Percent"))
                        .setUnusedTokenA("shittoken")
                        .setUnusedTokenB("shittoken")
                        .setTotalAdsRevenueFbToken(Sugar.getAdjustEventToken("total_ads_revenue_fb"))
                        .setTotalAdsRevenueMToken(Sugar.getAdjustEventToken("Total_Ads_Revenue_m"))
                        .setTotalAdsRevenueNToken(Sugar.getAdjustEventToken("Total_Ads_Revenue_n"))
                        .build();
            }

            @Override
            public int getInstalledDays() {
                // The installed-day count comes from the native side.
                return SugarAds.getInstalledDays();
            }

            @Override
            public void onRevenueEvent(String event, Bundle bundle) {
                if(bundle == null) {
                    return;
                }
                // An impression revenue event can feed two reports, the Firebase ad_impression
                // event and the JSON impression event, each behind its own config flag.
                if("Ad_Impression_Revenue".equals(event)) {
                    if (MediationAdProvider.this.config.isEnabled("reportAro")) {
                        reportAroEvent(bundle);
                    }
                    if (MediationAdProvider.this.config.isEnabled("reportAdImp")) {
                        reportAdImpressionRevenue(bundle);
                    }
                }
                if("Total_Ads_Revenue_001".equals(event)) {
                    // lt_ad_value is set to the current total revenue on every
                    // Total_Ads_Revenue_001 event, whether or not the total report is enabled.
                    Sugar.setThinkingUserProperty("lt_ad_value", MediationAdProvider.this.getRevenue());
                    if(MediationAdProvider.this.config.isEnabled("reportTotalRv")) {
                        reportTotalRevenue(bundle);
                    }
                }
            }
        });
    }

    @Override
    public void enableShowGdpr() {
        // The request flag is set before the check, so requestConsent sees it when the dialog
        // result is already waiting.
        gdprShowRequested = true;
        if (awaitingConsent) {
            requestConsent();
        }
    }

    @Override
    public boolean isSdkInited() {
        // Becomes true only after the SDK init callback has run.
        return sdkReady;
    }

    @Override
    public String getAdDebugInfo(Activity activity) {
        return bannerAd.getDebugInfo();
    }

    @Override
    public int getBannerHeight(Activity activity) {
        return bannerAd.getBannerHeight();
    }

    @Override
    public boolean isAdReady(int key) {
        if(AdProvider.isRewardAd(key)) {
            return rewardAd.isReady();
        }
        return interstitialAd.isReady();
    }

    @Override
    public boolean isSubjectToGdpr() {
        return ConsentManager2.INSTANCE.isSubjectToGdpr();
    }

    @Override
    public double getRevenue() {
        return AdSdk.getInstance().getTotalRevenue();
    }

    @Override
    public int getAdTop30Count() {
        return AdSdk.getInstance().getLtvFrequency(3);
    }

    @Override
    public void hideBanner() {
        bannerAd.hideBanner();
        bannerEnabled = false;
    }

    @Override
    public void setGameLevel(int level) {
        AdSdk.getInstance().setGameLevel(getSugar(), level);
    }

    // Configuration Methods
    String getBannerUnitId() {
        return isMaxMode() ? config.getString("max_banner") : config.getString("admob_banner");
    }

    private void reportAroEvent(Bundle bundle) {
        try {
            Bundle eventBundle = new Bundle();
            // Renames the SDK keys for Firebase: networkName becomes ad_source, adformat becomes
            // ad_format, adUnitIdentifier becomes ad_unit_name and revenue becomes value, with USD
            // as the currency.
            String adPlatform = bundle.getString("ad_platform");
            String networkName = bundle.getString("networkName");
            eventBundle.putString("ad_platform", adPlatform);
            eventBundle.putString("ad_source", networkName);
            eventBundle.putString("ad_format", bundle.getString("adformat"));
            eventBundle.putString("ad_unit_name", bundle.getString("adUnitIdentifier"));
            double revenue = bundle.getDouble("revenue");
            eventBundle.putDouble("value", revenue);
            eventBundle.putString("currency", "USD");
            AnalyticsHelper.logFirebaseEventWithParams("ad_impression", eventBundle);
        } catch(Exception e) {
            Log.d("OxAd", "report ARO event failed: " + e.getMessage());
        }
    }
    private void reportAdImpressionRevenue(Bundle bundle) {
        if(bundle == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            String adFormat = bundle.getString("adformat");
            String placement = bundle.getString("placement");
            double revenue = bundle.getDouble("revenue");
            String adPlatform = bundle.getString("ad_platform");
            String adType = bundle.getString("networkName");
            json.put("adformat", adFormat);
            json.put("placement", placement);
            json.put("revenue", revenue);
            json.put("ad_platform", adPlatform);
            json.put("networkName", adType);
            // The same JSON body goes to both reporting calls.
            String body = json.toString();
            Sugar.reportSNEventWithParams("Ad_Impression_Revenue", body);
            Sugar.onThinkingEvent("Ad_Impression_Revenue", body);
        } catch(JSONException e) {
            Log.w("OxAd", e);
        }
    }
    private void reportTotalRevenue(Bundle bundle) {
        try {
            JSONObject json = new JSONObject();
            // Bundle.getDouble returns 0.0 when value is absent, so a missing amount is reported
            // as 0.
            double f = bundle.getDouble("value");
            json.put("currency", "USD");
            json.put("value", f);
            String body = json.toString();
            Sugar.onFirebaseEvent("total_revenue", body);

            // report to adjust
            Bundle params = new Bundle(2);
            params.putString("currency", "USD");
            params.putDouble("value", f);
            // The same amount and currency are also sent to Adjust as a total_revenue event.
            AdjustTracker.trackEvent("total_revenue", params);
        } catch(JSONException e) {
            Log.w("OxAd", e);
        }
    }
}
