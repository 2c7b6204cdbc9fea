// Replacement for the Adjust SDK's attribution (com.adjust.sdk.AdjustAttribution), not served
// here: the install's Adjust id, network and campaign.
package com.adjust.sdk;

public class AdjustAttribution {
    public String adid;
    public String network;
    public String campaign;
}
