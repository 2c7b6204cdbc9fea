/*
 * Requests one interstitial for the session's ad unit and keeps it in interstitialAd for show. A
 * load result goes to the optional loadListener and then the host listener, or to the error
 * handler with the placement id. show attaches full-screen callbacks that report opening, closing
 * and show failures the same way. show relies on loadAd having succeeded first, since only the
 * load callback sets the ad.
 */
package adloader;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.unity3d.scar.adapter.common.ScarAd;
import com.unity3d.scar.adapter.common.d_2;
import com.unity3d.scar.adapter.common.h_2;

import adsession.AdSessionConfig;

import adrequest.AdLoadListener;
import adrequest.ScarAdRequestInfo;

/** Loads one interstitial for a placement and shows it, telling the host's listener what happens. */
public class ScarInterstitialLoader implements ScarAd {
  private final Context context;
  private final AdSessionConfig adSession;
  private final ScarAdRequestInfo requestInfo;
  private final d_2 errorHandler;
  private final h_2 listener;
  /**
   * Set only by a successful load; a later successful load replaces it.
   */
  private InterstitialAd interstitialAd;

  public ScarInterstitialLoader(
      Context context,
      AdSessionConfig adSession,
      ScarAdRequestInfo requestInfo,
      d_2 errorHandler,
      h_2 listener) {
    this.context = context;
    this.adSession = adSession;
    this.requestInfo = requestInfo;
    this.errorHandler = errorHandler;
    this.listener = listener;
  }

  public void loadAd(final AdLoadListener loadListener) {
    InterstitialAd.load(
        context,
        adSession.getAdUnitId(),
        adSession.createAdRequest(),
        new InterstitialAdLoadCallback() {
          @Override
          public void onAdLoaded(InterstitialAd ad) {
            // Stored before any listener is told, so a listener that calls show from onAdLoaded
            // finds the ad.
            interstitialAd = ad;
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
    // Attached before show so the opened, closed and failed events of this showing all reach the
    // host.
    interstitialAd.setFullScreenContentCallback(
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
    interstitialAd.show(activity);
  }
}
