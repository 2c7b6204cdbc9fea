// Stand-in for the AppLovin MAX SDK's native ad view (com.applovin.mediation.nativeAds.MaxNativeAdView),
// not served here: only the type; a loader without a template hands none.
package com.applovin.mediation.nativeAds;

public class MaxNativeAdView {
}
