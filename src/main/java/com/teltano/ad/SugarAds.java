package com.teltano.ad;

import android.app.Activity;

import com.teltano.sugar.CocosBaseActivity;

import app.game.ActivityRunner;

/**
 * Static bridge called from the game side. Every call returns a neutral default or does nothing
 * while no activity or provider exists.
 */
public class SugarAds {

    private static AdProvider getProvider() {
        ActivityRunner runner = CocosBaseActivity.instance;
        if(runner == null) {
            return null;
        }
        return runner.getAdProvider();
    }


    /**
     * Returns the banner load/display counters text from the provider, not a unit id.
     */
    public static String getAdDebugInfo() {
        AdProvider provider = getProvider();
        return provider != null ? provider.getAdUnitId(CocosBaseActivity.instance) : "";
    }

    public static double getAdLTV() {
        AdProvider provider = getProvider();
        return provider != null ? provider.getRevenue() : 0.0d;
    }

    public static native int getInstalledDays();
    public static native boolean isAdEnabled();
    public static native int canShowOpenAd();

    /**
     * Maps to the provider's getAdType, which in the mediation provider is the SDK's ad count for
     * index 3.
     */
    public static int getAdTop30Count() {
        AdProvider provider = getProvider();
        return provider != null ? provider.getAdType() : 0;
    }

    /**
     * Maps to getAdStatus, which in the mediation provider is the banner height in pixels
     * including the bottom margin.
     */
    public static int getBannerHeight() {
        AdProvider provider = getProvider();
        return provider != null ? provider.getAdStatus(CocosBaseActivity.instance) : 0;
    }

    /**
     * Calls destroy(), which in the mediation provider marks the consent form as requested rather
     * than tearing anything down.
     */
    private static void enableGdprNow() {
        AdProvider provider = getProvider();
        if(provider != null) {
            provider.destroy();
        }
    }

    /**
     * Provider calls that touch views or consent are posted to the UI thread; the query methods
     * above run on the caller's thread.
     */
    public static void enableShowGdpr() {
        runOnUi(() -> enableGdprNow());
    }

    private static void hideBannerNow() {
        AdProvider provider = getProvider();
        if(provider != null) {
            provider.pause();
        }
    }

    public static void hideBannerAd() {
        runOnUi(() -> hideBannerNow());
    }


    public static boolean isAdReady(int adType) {
        AdProvider provider = getProvider();
        return provider != null ? provider.canShow(adType) : false;
    }

    public static boolean isAdSdkInited() {
        AdProvider provider = getProvider();
        return provider != null ? provider.isReady() : false;

    }

    /**
     * check is in gdpr region
     */
    public static boolean isSubjectToGDPR() {
        AdProvider provider = getProvider();
        return provider != null ? provider.isLoading() : false;
    }

    private static void showAdNow(int adType, String adName) {
        AdProvider provider = getProvider();
        if(provider != null) {
            provider.configure(adType, adName);
        }
    }

    private static void showAdDebugUINow() {
        AdProvider provider = getProvider();
        if(provider != null) {
            provider.showAd();
        }
    }

    private static void showBannerNow() {
        AdProvider provider = getProvider();
        if(provider != null) {
            provider.loadAd();
        }
    }


    /**
     * force is forwarded as setMuted's argument, which the mediation provider passes to
     * applyConsent.
     */
    private static void showGdprDialogNow(boolean force) {
        AdProvider provider = getProvider();
        if(provider != null) {
            provider.setMuted(force);
        }
    }

    /**
     * With no current activity the runnable is silently dropped, so a show request made then is
     * lost.
     */
    private static void runOnUi(Runnable runnable) {
        Activity activity = CocosBaseActivity.instance;
        if(activity != null) {
            activity.runOnUiThread(runnable);
        }
    }


    /**
     * level is passed straight through as the SDK request interval.
     */
    public static void setGameLevel(int level) {
        AdProvider provider = getProvider();
        if(provider != null) {
            provider.setRequestInterval(level);
        }
    }

    public static void showAd(int key, String scene) {
        runOnUi(() -> showAdNow(key, scene));
    }

    public static void showAdDebugUI() {
        runOnUi(() -> showAdDebugUINow());
    }

    public static void showBannerAd() {
        runOnUi(() -> showBannerNow());
    }

    /**
     * show gdpr dialog now
     */
    public static void showGdprDialog(boolean force) {
        runOnUi(() -> showGdprDialogNow(force));
    }
}
