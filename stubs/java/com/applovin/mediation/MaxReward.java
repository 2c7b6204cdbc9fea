// Stand-in for the AppLovin MAX SDK's reward (com.applovin.mediation.MaxReward), not served here:
// the label and amount a rewarded ad grants.
package com.applovin.mediation;

public interface MaxReward {
    String getLabel();

    int getAmount();
}
