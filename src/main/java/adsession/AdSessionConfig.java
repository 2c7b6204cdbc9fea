package adsession;

import com.google.android.gms.ads.AdRequest;

import adunit.AdUnitId;

/** The adapter's session: its ad unit id and the AdRequests built for signals and loads. */
public class AdSessionConfig {
  private final AdUnitId adUnitId;

  public AdSessionConfig(AdUnitId adUnitId) {
    this.adUnitId = adUnitId;
  }

  public String getAdUnitId() {
    return adUnitId.getId();
  }

  public AdRequest createAdRequest() {
    // Builds a fresh request on each call, with no extras or targeting set.
    return new AdRequest.Builder().build();
  }
}
