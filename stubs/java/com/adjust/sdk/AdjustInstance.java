// Replacement for the Adjust SDK's instance (com.adjust.sdk.AdjustInstance), not served here:
// holds the attribution, which stays null until one is set.
package com.adjust.sdk;

public class AdjustInstance {
    private volatile AdjustAttribution attribution;

    public AdjustAttribution getAttribution() {
        return attribution;
    }

    public void setAttribution(AdjustAttribution attribution) {
        this.attribution = attribution;
    }
}
