// Stand-in for the AppLovin MAX SDK's revenue listener (com.applovin.mediation.MaxAdRevenueListener),
// not served here: an ad's paid impression.
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
