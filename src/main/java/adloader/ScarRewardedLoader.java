/*
 * Requests one rewarded ad for the session's ad unit; loadAd stores the ad from a successful load
 * and tells the optional loadListener, then the host listener, while failures go to the error
 * handler with the placement id. show attaches full-screen callbacks and a reward listener, so the
 * host hears of opening, closing, a show failure and an earned reward. show needs a completed load
 * first, as rewardedAd is set only in the load callback.
 */
package adloader;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.unity3d.scar.adapter.common.ScarAd;
import com.unity3d.scar.adapter.common.d_2;
import com.unity3d.scar.adapter.common.i;

import adsession.AdSessionConfig;

import adrequest.AdLoadListener;
import adrequest.ScarAdRequestInfo;

/** Loads one rewarded ad for a placement and shows it, telling the host's listener of the reward. */
public class ScarRewardedLoader implements ScarAd {
  private final Context context;
  private final AdSessionConfig adSession;
  private final ScarAdRequestInfo requestInfo;
  private final d_2 errorHandler;
  private final i listener;
  /**
   * Null until the first successful load; each later success replaces it.
   */
  private RewardedAd rewardedAd;

  public ScarRewardedLoader(
      Context context,
      AdSessionConfig adSession,
      ScarAdRequestInfo requestInfo,
      d_2 errorHandler,
      i listener) {
    this.context = context;
    this.adSession = adSession;
    this.requestInfo = requestInfo;
    this.errorHandler = errorHandler;
    this.listener = listener;
  }

  public void loadAd(final AdLoadListener loadListener) {
    RewardedAd.load(
        context,
        adSession.getAdUnitId(),
        adSession.createAdRequest(),
        new RewardedAdLoadCallback() {
          @Override
          public void onAdLoaded(RewardedAd ad) {
            // Stored before the listeners run, so one that shows at once finds the ad.
            rewardedAd = ad;
            if (loadListener != null) {
              loadListener.onAdLoaded();
            }
            listener.onAdLoaded();
          }

          @Override
          public void onAdFailedToLoad(LoadAdError error) {
            errorHandler.handleError(requestInfo.getPlacementId(), error.getMessage());
          }
        });
  }

  @Override
  public void show(Activity activity) {
    // Registered before show so the opened, closed and failed events of this showing all reach the
    // host.
    rewardedAd.setFullScreenContentCallback(
        new FullScreenContentCallback() {
          @Override
          public void onAdShowedFullScreenContent() {
            listener.onAdOpened();
          }

          @Override
          public void onAdFailedToShowFullScreenContent(AdError error) {
            errorHandler.handleError(requestInfo.getPlacementId(), error.getMessage());
          }

          @Override
          public void onAdDismissedFullScreenContent() {
            listener.onAdClosed();
          }
        });
    // The reward listener is handed to show itself; the RewardItem's type and amount are dropped,
    // so the host only learns that a reward was earned.
    rewardedAd.show(
        activity,
        new OnUserEarnedRewardListener() {
          @Override
          public void onUserEarnedReward(RewardItem reward) {
            listener.onUserEarnedReward();
          }
        });
  }
}
