/*
 * Loads interstitial, banner and rewarded ads through one AdSessionConfig that the constructor
 * builds from the ad unit id and shares with the signal provider and every loader. Each load
 * method builds a format-specific loader from the context, session, request info and the inherited
 * d, then passes l_2.a a Runnable that starts the load. Interstitial and rewarded loaders are put
 * into b under the request's placement id only when onAdLoaded fires. Banner loaders are started
 * without a listener and are not added.
 */
package ads.scar;

import android.content.Context;
import android.widget.RelativeLayout;

import com.unity3d.scar.adapter.common.d_2;
import com.unity3d.scar.adapter.common.g_2;
import com.unity3d.scar.adapter.common.h_2;
import com.unity3d.scar.adapter.common.i;
import com.unity3d.scar.adapter.common.k_2;
import com.unity3d.scar.adapter.common.l_2;

import adsession.AdSessionConfig;

import adloader.ScarBannerLoader;
import adloader.ScarInterstitialLoader;
import adloader.ScarRewardedLoader;

import app.query.ScarSignalProvider;

import adunit.AdUnitId;

import adrequest.AdLoadListener;
import adrequest.ScarAdRequestInfo;

/** SCAR adapter that loads interstitial, banner and rewarded ads. */
public class ScarAdAdapter extends k_2 {
  private AdSessionConfig adSession;

  public ScarAdAdapter(d_2 scarAdMetadata, String adUnitId) {
    super(scarAdMetadata);
    // The provider on the next line reads this session, so it must be assigned first.
    adSession = new AdSessionConfig(new AdUnitId(adUnitId));
    a = new ScarSignalProvider(adSession);
  }

  @Override
  public void c(Context context, final ScarAdRequestInfo requestInfo, final h_2 adLoader) {
    final ScarInterstitialLoader loader =
        new ScarInterstitialLoader(context, adSession, requestInfo, d, adLoader);

    l_2.a(
        new Runnable() {
          @Override
          public void run() {
            loader.loadAd(
                new AdLoadListener() {
                  @Override
                  public void onAdLoaded() {
                    // The loader is registered only after a successful load, so a failed load
                    // leaves nothing under this placement id.
                    ScarAdAdapter.this.b.put(requestInfo.getPlacementId(), loader);
                  }
                });
          }
        });
  }

  @Override
  public void e(
      Context context,
      RelativeLayout bannerRoot,
      final ScarAdRequestInfo requestInfo,
      int scarAdSizeWidth,
      int scarAdSizeHeight,
      g_2 adLoader) {
    final ScarBannerLoader loader =
        new ScarBannerLoader(
            context,
            bannerRoot,
            adSession,
            requestInfo,
            scarAdSizeWidth,
            scarAdSizeHeight,
            d,
            adLoader);

    l_2.a(
        new Runnable() {
          @Override
          public void run() {
            // With no listener passed here, banner loaders never reach b, unlike the interstitial
            // and rewarded paths.
            loader.loadAd(null);
          }
        });
  }

  @Override
  public void f(Context context, final ScarAdRequestInfo requestInfo, i adLoader) {
    final ScarRewardedLoader loader =
        new ScarRewardedLoader(context, adSession, requestInfo, d, adLoader);

    l_2.a(
        new Runnable() {
          @Override
          public void run() {
            loader.loadAd(
                new AdLoadListener() {
                  @Override
                  public void onAdLoaded() {
                    // Same rule as the interstitial path: the loader is keyed by placement id once
                    // its load succeeds.
                    ScarAdAdapter.this.b.put(requestInfo.getPlacementId(), loader);
                  }
                });
          }
        });
  }
}
