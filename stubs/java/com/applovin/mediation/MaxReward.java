// Stand-in for the AppLovin MAX SDK's reward (com.applovin.mediation.MaxReward), not served here:
// the label and amount a rewarded ad grants.
package com.applovin.mediation;

public class MaxReward {
    private final String label;
    private final int amount;

    public MaxReward(String label, int amount) {
        this.label = label;
        this.amount = amount;
    }
}
