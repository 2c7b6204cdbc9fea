// Stand-in for the AppLovin MAX SDK's banner listener (com.applovin.mediation.MaxAdViewAdListener),
// not served here: the ad events plus expand and collapse.
package com.applovin.mediation;

public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
