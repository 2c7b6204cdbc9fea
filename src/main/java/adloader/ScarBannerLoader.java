/*
 * Builds an AdView of a fixed width and height for the session's ad unit, puts it in the host's
 * banner root and starts a load with the session's request. On success the optional loadListener
 * is told first, then the host listener; on failure only the error handler is called, with the
 * request's placement id and the SDK's message.
 */
package adloader;

import android.content.Context;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.unity3d.scar.adapter.common.d_2;
import com.unity3d.scar.adapter.common.g_2;

import adsession.AdSessionConfig;

import adrequest.AdLoadListener;
import adrequest.ScarAdRequestInfo;

/** Loads a banner of the given size into the host's banner root. */
public class ScarBannerLoader {
  private final Context context;
  private final RelativeLayout bannerRoot;
  private final AdSessionConfig adSession;
  private final ScarAdRequestInfo requestInfo;
  private final int width;
  private final int height;
  private final d_2 errorHandler;
  private final g_2 listener;

  public ScarBannerLoader(
      Context context,
      RelativeLayout bannerRoot,
      AdSessionConfig adSession,
      ScarAdRequestInfo requestInfo,
      int width,
      int height,
      d_2 errorHandler,
      g_2 listener) {
    this.context = context;
    this.bannerRoot = bannerRoot;
    this.adSession = adSession;
    this.requestInfo = requestInfo;
    this.width = width;
    this.height = height;
    this.errorHandler = errorHandler;
    this.listener = listener;
  }

  /** The banner shows in the root as soon as it loads; loadListener may be null. */
  public void loadAd(final AdLoadListener loadListener) {
    AdView adView = new AdView(context);
    // AdSize reads width and height as density-independent pixels; no adaptive size is worked out
    // here.
    adView.setAdSize(new AdSize(width, height));
    adView.setAdUnitId(adSession.getAdUnitId());
    adView.setAdListener(
        new AdListener() {
          @Override
          public void onAdLoaded() {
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
    // The view joins the root before the load starts, so it already holds its place in the layout
    // while the request is in flight and shows with no further step once filled.
    bannerRoot.addView(adView);
    adView.loadAd(adSession.createAdRequest());
  }
}
