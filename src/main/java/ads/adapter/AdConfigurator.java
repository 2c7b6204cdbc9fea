package ads.adapter;

import android.content.Context;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.pubmatic.sdk.common.OpenWrapSDK;
import com.pubmatic.sdk.common.models.POBApplicationInfo;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Provides configuration and utility methods for ad network integration
 * Centralizes ad SDK settings and app store configuration
 */
public abstract class AdConfigurator {

    /**
     * Sets this app's Google Play store page as the OpenWrap store URL
     */
    public static void initStoreUrl(Context context) {
        String packageName = context.getPackageName();
        // The package name is appended as is, e.g. a package "a.b" gives "...details?id=a.b".
        String storeUrl = "https://play.google.com/store/apps/details?id=" + packageName;
        setStoreUrl(storeUrl);
    }

    /**
     * Configures test mode for ad views
     */
    public static void setMaxAdViewTestMode(MaxAdView adView, boolean enabled) {
        // Both keys take the same flag. The interstitial and rewarded variants set the same pair.
        adView.setLocalExtraParameter("pm_test_mode", enabled);
        adView.setLocalExtraParameter("pm_enable_response_debugging", enabled);
    }

    /**
     * Configures test mode for interstitial ads
     */
    public static void setInterstitialTestMode(MaxInterstitialAd interstitial, boolean enabled) {
        interstitial.setLocalExtraParameter("pm_test_mode", enabled);
        interstitial.setLocalExtraParameter("pm_enable_response_debugging", enabled);
    }

    /**
     * Configures test mode for rewarded ads
     */
    public static void setRewardedTestMode(MaxRewardedAd rewardedAd, boolean enabled) {
        rewardedAd.setLocalExtraParameter("pm_test_mode", enabled);
        rewardedAd.setLocalExtraParameter("pm_enable_response_debugging", enabled);
    }

    public static void setStoreUrl(String url) {
        POBApplicationInfo appInfo = new POBApplicationInfo();
        try {
            // On a malformed URL the store URL is left unset, but the app info is still passed to
            // OpenWrapSDK.
            appInfo.setStoreURL(new URL(url));
        } catch (MalformedURLException e) {
            // Ignored
        }
        OpenWrapSDK.setApplicationInfo(appInfo);
    }
}
