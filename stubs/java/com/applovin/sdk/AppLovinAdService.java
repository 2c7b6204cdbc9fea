// Stand-in for the AppLovin MAX SDK's ad service (com.applovin.sdk.AppLovinAdService), not served
// here: each bid token asked for is a fresh random one (no bidding server).
package com.applovin.sdk;

import java.util.UUID;

public class AppLovinAdService {
    public String getBidToken() {
        return UUID.randomUUID().toString();
    }
}
