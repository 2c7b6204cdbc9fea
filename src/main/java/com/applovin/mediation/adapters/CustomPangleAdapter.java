package com.applovin.mediation.adapters;

import com.applovin.sdk.AppLovinSdk;

/**
 * Adds no behaviour to ByteDanceMediationAdapter and only provides its own class name.
 */
public class CustomPangleAdapter extends ByteDanceMediationAdapter {
     public CustomPangleAdapter(AppLovinSdk sdk) {
         super(sdk);
     }
}
