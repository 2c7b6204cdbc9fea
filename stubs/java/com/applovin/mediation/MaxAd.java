// Stand-in for the AppLovin MAX SDK's ad (com.applovin.mediation.MaxAd), not served here: what a
// shown ad reports about itself and its revenue.
package com.applovin.mediation;

public interface MaxAd {
    MaxAdFormat getFormat();

    String getAdUnitId();

    String getNetworkName();

    String getNetworkPlacement();

    String getCreativeId();

    String getPlacement();

    /** Revenue of this impression in USD. */
    double getRevenue();
}
