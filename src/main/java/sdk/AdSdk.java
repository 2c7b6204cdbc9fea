package sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import ads.AdPolicy;
import ads.adapter.AdConfigurator;
import ads.adapter.AdEventLogger;
import ads.adapter.AdMobWrapper;
import ads.adapter.AdSdkBridge;
import ads.adapter.AppLovinSdkWrapper;
import ads.adapter.ConsentLogger;
import ads.adapter.GameLevelStore;
import ads.adapter.KeywordsManager;
import ads.adapter.LtvStore;
import ads.adapter.MediationPrefs;

/**
 * The game's ad SDK core. initSdk starts the mediation of the chosen type (0 = AppLovin MAX, any
 * other value = AdMob) through its wrapper; the ad layer then reads its state from here.
 */
public class AdSdk {

    /**
     * volatile makes the double-checked getInstance publish a fully constructed instance.
     */
    private static volatile AdSdk instance;

    /**
     * Readers copy this into a local first, so the null check and the use see the same value.
     */
    private volatile Context context;
    /**
     * 0 (MAX) until initSdk sets it.
     */
    private int defaultMediationType = 0;
    private AdLtvConfig ltvConfig;
    /**
     * The OxTA plugin bridge only tracks when the plugin class is present.
     */
    private final boolean taPluginEnabled = true;
    /**
     * The game reports ad_impression itself (MediationAdProvider, flag reportAro), so the SDK does
     * not send it a second time.
     */
    private final boolean trackImpressionRevenue = false;

    /**
     * The lock is taken only while instance is still null; later calls read the field alone.
     */
    public static AdSdk getInstance() {
        if (instance == null) {
            synchronized (AdSdk.class) {
                if (instance == null) {
                    instance = new AdSdk();
                }
            }
        }
        return instance;
    }

    /**
     * Starts the SDK: the mediation type given becomes the default until one is stored, and
     * callback runs once the mediation SDK is initialized.
     */
    public void initSdk(Activity activity, int mediationType, AdLoadRequest callback) {
        defaultMediationType = mediationType;
        // The stores get the application context, so they keep no reference to the activity.
        Context appContext = activity.getApplicationContext();
        KeywordsManager.getInstance().init(appContext);
        GameLevelStore.getInstance().init(appContext);
        AdConfigurator.initStoreUrl(appContext);
        initialize(activity, callback);
    }

    /**
     * Initializes the mediation SDK, or runs callback at once when it is already initialized.
     * The activity itself goes to the wrapper, so MAX can set up Amazon bidding with it.
     */
    public void initialize(Activity activity, AdLoadRequest callback) {
        // Set first because getBridge, isSdkReady and isDebugMode on the next line all depend on
        // it.
        context = activity.getApplicationContext();
        // Before initialize, isDebugMode is false, so consent logging stays off until a debuggable
        // context is known.
        ConsentLogger.loggingEnabled = isDebugMode();
        getBridge(context).initialize(activity, callback);
    }

    private AdSdkBridge getBridge(Context context) {
        // Any type other than 0 picks AdMob, unknown values included. The type is read on every
        // call, so a newly stored type changes the wrapper used by later calls.
        if (getMediationType(context) == 0) {
            return AppLovinSdkWrapper.getInstance();
        }
        return AdMobWrapper.getInstance();
    }

    public boolean isSdkReady() {
        Context context = this.context;
        // False until initialize has stored a context.
        return context != null && getBridge(context).isReady();
    }

    public boolean isInitialized() {
        return isSdkReady();
    }

    public Context getContext() {
        return context;
    }

    /**
     * A debuggable build runs the SDK in debug mode.
     */
    public boolean isDebugMode() {
        Context context = this.context;
        // False while no context is stored.
        return context != null
                && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * The stored mediation type (MediationPrefs), else the default given to initSdk.
     */
    public int getMediationType(Context context) {
        return MediationPrefs.getMediationType(context);
    }

    /**
     * The same stored value as getMediationType, as are getMediation and getRestrictionLevel.
     */
    public int getSdkType(Context context) {
        return getMediationType(context);
    }

    public int getMediation(Context context) {
        return getMediationType(context);
    }

    /**
     * 0 runs MAX; 1 is the restricted AdMob mode, whose ads are muted.
     */
    public int getRestrictionLevel(Context context) {
        return getMediationType(context);
    }

    public int getDefaultMediationType() {
        return defaultMediationType;
    }

    /**
     * Test mode of the PubMatic bids set up by AdConfigurator: on in debug mode.
     */
    public boolean isTestMode() {
        return isDebugMode();
    }

    public void setUserId(Context context, String userId) {
        getBridge(context).setUserId(context, userId);
    }

    public void setUserConsent(boolean consent, Context context) {
        getBridge(context).setHasUserConsent(consent, context);
    }

    /**
     * Mutes the mediated ads.
     */
    public void setMuted(Context context, boolean muted) {
        getBridge(context).setMuted(context, muted);
    }

    /**
     * Opens the mediation's debug UI (MAX mediation debugger, AdMob ad inspector).
     */
    public void showMediationDebugger(Activity activity) {
        getBridge(activity).showMediationDebugger(activity);
    }

    /**
     * Takes the game level: it is stored and the wrapper marks a deep user from it.
     */
    public void setGameLevel(Context context, int level) {
        GameLevelStore.getInstance().setGameLevel(level);
        getBridge(context).setGameLevel(context, level);
    }

    /**
     * Runs once the remote config is fetched: applies the consent tool it selects.
     */
    public void saveGdprTool() {
        AdPolicy.saveGdprTool();
    }

    public void trackEvent(String eventName, Bundle params) {
        AdEventLogger.sendEventWithSdkInfo(eventName, params);
    }

    /**
     * Same stored value as getLifetimeAdValue.
     */
    public double getTotalRevenue() {
        return LtvStore.getLtvValue();
    }

    public double getLifetimeAdValue() {
        return LtvStore.getLtvValue();
    }

    /**
     * How often the LTV event of the given tier (1 = top 10% ... 6 = top 60%) was sent.
     */
    public int getLtvFrequency(int level) {
        // For example, level 3 gives the count for the top-30% event.
        return AdEventLogger.getLtvFrequency(level);
    }

    public boolean isTaPluginEnabled() {
        return taPluginEnabled;
    }

    /**
     * Always false, so the SDK never sends ad_impression revenue itself.
     */
    public boolean shouldTrackImpressionRevenue() {
        return trackImpressionRevenue;
    }

    public AdLtvConfig getLtvConfig() {
        return ltvConfig;
    }

    /**
     * AdSdk itself never reads this; it is handed out through getLtvConfig.
     */
    public void setLtvConfig(AdLtvConfig ltvConfig) {
        this.ltvConfig = ltvConfig;
    }
}
