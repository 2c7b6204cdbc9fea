/*
 * Static entry points for the native game code, each resolving the current AdProvider through
 * CocosBaseActivity.instance. Queries run on the caller's thread and return a neutral value (empty
 * string, 0 or false) when no activity or provider exists. Calls that show or hide ads, the debug
 * UI or the consent dialog are posted to the UI thread and dropped when there is no activity.
 * setGameLevel runs on the caller's thread.
 */
package com.teltano.ad;

import android.app.Activity;

import com.teltano.sugar.CocosBaseActivity;

import app.game.ActivityRunner;

public class SugarAds {

    private static AdProvider getProvider() {
        // Null when no activity is running, which every caller checks.
        ActivityRunner runner = CocosBaseActivity.instance;
        if(runner == null) {
            return null;
        }
        return runner.getAdProvider();
    }


    public static String getAdDebugInfo() {
        AdProvider provider = getProvider();
        // Empty string when there is no provider.
        return provider != null ? provider.getAdDebugInfo(CocosBaseActivity.instance) : "";
    }

    public static double getAdLTV() {
        AdProvider provider = getProvider();
        return provider != null ? provider.getRevenue() : 0.0d;
    }

    /**
     * Implemented in native code through JNI.
     */
    public static native int getInstalledDays();
    public static native boolean isAdEnabled();
    public static native int canShowOpenAd();

    public static int getAdTop30Count() {
        AdProvider provider = getProvider();
        return provider != null ? provider.getAdTop30Count() : 0;
    }

    public static int getBannerHeight() {
        AdProvider provider = getProvider();
        return provider != null ? provider.getBannerHeight(CocosBaseActivity.instance) : 0;
    }

    private static void enableGdprNow() {
        AdProvider provider = getProvider();
        if(provider != null) {
            provider.enableShowGdpr();
        }
    }

    public static void enableShowGdpr() {
        // The provider is looked up when the posted task runs on the UI thread, not at call time.
        runOnUi(() -> enableGdprNow());
    }

    private static void hideBannerNow() {
        AdProvider provider = getProvider();
        if(provider != null) {
            provider.hideBanner();
        }
    }

    public static void hideBannerAd() {
        runOnUi(() -> hideBannerNow());
    }


    public static boolean isAdReady(int adType) {
        AdProvider provider = getProvider();
        // Returns false whenever no provider exists, so no ad is reported ready without one.
        return provider != null ? provider.isAdReady(adType) : false;
    }

    public static boolean isAdSdkInited() {
        AdProvider provider = getProvider();
        return provider != null ? provider.isSdkInited() : false;

    }

    /**
     * check is in gdpr region
     */
    public static boolean isSubjectToGDPR() {
        AdProvider provider = getProvider();
        return provider != null ? provider.isSubjectToGdpr() : false;
    }

    private static void showAdNow(int adType, String adName) {
        AdProvider provider = getProvider();
        if(provider != null) {
            provider.showAd(adType, adName);
        }
    }

    private static void showAdDebugUINow() {
        AdProvider provider = getProvider();
        if(provider != null) {
            provider.showAdDebugUI();
        }
    }

    private static void showBannerNow() {
        AdProvider provider = getProvider();
        if(provider != null) {
            provider.showBanner();
        }
    }


    private static void showGdprDialogNow(boolean force) {
        AdProvider provider = getProvider();
        if(provider != null) {
            provider.showGdprDialog(force);
        }
    }

    private static void runOnUi(Runnable runnable) {
        // Activity.runOnUiThread runs the task at once when already on the UI thread and posts it
        // otherwise; with no activity, the task is dropped.
        Activity activity = CocosBaseActivity.instance;
        if(activity != null) {
            activity.runOnUiThread(runnable);
        }
    }


    public static void setGameLevel(int level) {
        // Not posted to the UI thread, unlike the other actions.
        AdProvider provider = getProvider();
        if(provider != null) {
            provider.setGameLevel(level);
        }
    }

    public static void showAd(int key, String scene) {
        // key and scene are captured for the posted task.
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
