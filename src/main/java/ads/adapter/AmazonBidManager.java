/*
 * Requests Amazon Publisher Services bids for banner, interstitial and rewarded ads, with APS set
 * up for MAX mediation. initialize registers the app id from manifest meta-data on the UI thread
 * and sets the initialized flag. Each prepare method reads its slot id into a shared static field
 * and reports whether one exists. The load methods wait for APS through whenInitialized, build an
 * ad size from that slot field, and pass the result to the caller's BidCallback through a
 * per-format DTBAdCallback, so the matching prepare call has to run before a load.
 */
package ads.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdNetwork;
import com.amazon.device.ads.DTBAdNetworkInfo;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.amazon.device.ads.MRAIDPolicy;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.sdk.AppLovinSdkUtils;

/**
 * Helper class to load bid from Amazon Publisher Service (APS)
 */
public abstract class AmazonBidManager {
  /**
   * Set only once an app id is found, and until then every prepare method returns false. Because
   * initialize posts its work to the UI thread, this can still be false right after initialize
   * returns.
   */
  public static boolean initialized;
  public static String bannerSlotId;
  public static String interstitialSlotId;
  public static String rewardedSlotId;

  public static void initialize(final Activity activity) {
    activity.runOnUiThread(
        () -> {
          String appId = getAppId(activity);
          // With no aps.appid meta-data APS is never registered, initialized stays false and every
          // slot preparation fails.
          if (TextUtils.isEmpty(appId)) {
            return;
          }
          AmazonBidManager.initialized = true;
          // The returned instance is not kept, because the later calls use only the static
          // AdRegistration API.
          AdRegistration.getInstance(appId, activity);
          AdRegistration.setAdNetworkInfo(new DTBAdNetworkInfo(DTBAdNetwork.MAX));
          AdRegistration.setMRAIDSupportedVersions(new String[] {"1.0", "2.0", "3.0"});
          AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM);
        });
  }

  public static boolean prepareBannerSlot(Context context) {
    if (!initialized) {
      return false;
    }
    // The slot id is read again on each call and overwrites the shared field that loadBannerAd
    // uses.
    bannerSlotId = getMetaDataString(context, "aps.banner.slotid");
    return !TextUtils.isEmpty(bannerSlotId);
  }

  public static boolean prepareInterstitialSlot(Context context) {
    if (!initialized) {
      return false;
    }
    interstitialSlotId = getMetaDataString(context, "aps.interstitial.slotid");
    return !TextUtils.isEmpty(interstitialSlotId);
  }

  public static boolean prepareRewardedSlot(Context context) {
    if (!initialized) {
      return false;
    }
    rewardedSlotId = getMetaDataString(context, "aps.rewarded.slotid");
    return !TextUtils.isEmpty(rewardedSlotId);
  }

  /**
   * Load APS Bid for banner ad
   */
  public static void loadBannerAd(final Context context, final BidCallback bidCallback) {
    whenInitialized(
        initSuccess -> {
          // If APS is still not ready after the single retry, the caller gets onFailure with a
          // null AdError.
          if (!initSuccess) {
            if (bidCallback != null) {
              bidCallback.onFailure(null);
            }
            return;
          }
          // Tablets request the leaderboard size (728x90) and phones the banner size (320x50),
          // taking width and height from MAX's format sizes.
          MaxAdFormat maxAdFormat =
              AppLovinSdkUtils.isTablet(context) ? MaxAdFormat.LEADER : MaxAdFormat.BANNER;
          AppLovinSdkUtils.Size adSize = maxAdFormat.getSize();
          DTBAdSize dtbAdSize = new DTBAdSize(adSize.getWidth(), adSize.getHeight(), bannerSlotId);
          DTBAdRequest adLoader = new DTBAdRequest();
          adLoader.setSizes(dtbAdSize);
          adLoader.loadAd(new ApsBannerCallback(bidCallback));
        });
  }

  /**
   * Load APS Bid for interstitial ad (style 1: display, style 2: video 320x480)
   */
  public static void loadInterstitialAd(final Context context, final BidCallback bidCallback) {
    whenInitialized(
        initSuccess -> {
          if (!initSuccess) {
            if (bidCallback != null) {
              bidCallback.onFailure(null);
            }
            return;
          }
          DTBAdSize dtbAdSize = null;
          // A missing aps.interstitial.style throws IllegalArgumentException inside this callback.
          // Any style other than 1 or 2 logs a warning and fails the bid, so the load goes on.
          int interstitialType = getInterstitialStyle(context);
          if (interstitialType == 1) {
            dtbAdSize = new DTBAdSize.DTBInterstitialAdSize(interstitialSlotId);
          } else if (interstitialType == 2) {
            dtbAdSize =
                new DTBAdSize.DTBVideo(
                    320,
                    480,
                    interstitialSlotId);
          } else {
            ConsentLogger.warn("Aps interstitial type not found");
            if (bidCallback != null) {
              bidCallback.onFailure(null);
            }
            return;
          }
          DTBAdRequest adLoader = new DTBAdRequest();
          adLoader.setSizes(dtbAdSize);
          adLoader.loadAd(new ApsInterstitialCallback(bidCallback));
        });
  }

  /**
   * Load APS Bid for rewarded ad (video 320x480)
   */
  public static void loadRewardedAd(final Context context, final BidCallback bidCallback) {
    whenInitialized(
        initSuccess -> {
          if (!initSuccess) {
            if (bidCallback != null) {
              bidCallback.onFailure(null);
            }
            return;
          }
          // Rewarded bids always request a 320x480 video size, with no style setting as
          // interstitials have.
          DTBAdSize dtbAdSize =
              new DTBAdSize.DTBVideo(
                  320, 480, rewardedSlotId);
          DTBAdRequest adLoader = new DTBAdRequest();
          adLoader.setSizes(dtbAdSize);
          adLoader.loadAd(new ApsRewardedCallback(bidCallback));
        });
  }

  // If APS is not initialized yet, check once more after 100 ms
  public static void whenInitialized(final InitCallback initCallback) {
    // Only one retry is made. If APS is ready now, the callback runs at once on the caller's
    // thread with true; otherwise it runs on the main thread after 100 ms with whatever
    // isInitialized then reports.
    if (AdRegistration.isInitialized()) {
      initCallback.onResult(true);
    } else {
      final Handler mainHandler = HandlerProvider.getInstance().getMainHandler();
      mainHandler.postDelayed(() -> initCallback.onResult(AdRegistration.isInitialized()), 100);
    }
  }

  public static String getAppId(Context context) {
    return getMetaDataString(context, "aps.appid");
  }

  public static int getInterstitialStyle(Context context) {
    int style = readInterstitialStyle(context);
    // -1 is the marker for a missing key, so a declared style of -1 is treated the same as a
    // missing one.
    if (style == -1) {
      throw new IllegalArgumentException(
          "aps.interstitial.style must be declared in AndroidManifest.xml");
    }
    return style;
  }

  public static int readInterstitialStyle(Context context) {
    Object value = NetworkUtils.getMetaDataValue(context, "aps.interstitial.style");
    if (value == null) {
      return -1;
    }
    // The value is parsed from its string form, so an integer or a numeric string both work, while
    // text such as "1.0" throws NumberFormatException.
    return Integer.parseInt(String.valueOf(value));
  }

  public static String getMetaDataString(Context context, String bundleKey) {
    Object value = NetworkUtils.getMetaDataValue(context, bundleKey);
    if (value == null) {
      return null;
    }
    // Non-string meta-data such as an integer is turned into text here, so a numeric slot id still
    // comes back as a String.
    return String.valueOf(value);
  }

  /**
   * Callback from initialization
   */
  public interface InitCallback{
    void onResult(boolean initSuccess);
  }

  /**
   * onFailure can receive null when APS is not ready in time or the interstitial style is not 1 or
   * 2.
   */
  public interface BidCallback {
    void onSuccess(DTBAdResponse adResponse);

    void onFailure(AdError adError);
  }
}
