/*
 * Passes the result of an APS interstitial bid unchanged to the wrapped BidCallback, and does
 * nothing when that callback is null.
 */
package ads.adapter;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdResponse;

/**
 * Callback for interstitial ad request
 */
public class ApsInterstitialCallback implements DTBAdCallback {
  /**
   * May be null, so each forward checks it first.
   */
  public final AmazonBidManager.BidCallback callback;

  public ApsInterstitialCallback(AmazonBidManager.BidCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onFailure(AdError adError) {
    if (callback != null) {
      callback.onFailure(adError);
    }
  }

  @Override
  public void onSuccess(DTBAdResponse bidInfo) {
    if (callback != null) {
      callback.onSuccess(bidInfo);
    }
  }
}
