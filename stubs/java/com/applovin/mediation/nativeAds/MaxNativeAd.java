// Stand-in for the AppLovin MAX SDK's native ad (com.applovin.mediation.nativeAds.MaxNativeAd), not
// served here: the filled native ad that a loader hands on; its assets are not read here.
package com.applovin.mediation.nativeAds;

/**
 * Holds no assets in this stub, unlike the SDK class.
 */
public class MaxNativeAd {
}
