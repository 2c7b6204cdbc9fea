// Stand-in for the AppLovin MAX SDK's settings (com.applovin.sdk.AppLovinSdkSettings), not
// served here: keeps the mute flag and the extra parameters it is given.
package com.applovin.sdk;

import java.util.HashMap;
import java.util.Map;

public class AppLovinSdkSettings {
    private boolean muted;
    private final Map<String, String> extraParameters = new HashMap<>();

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }
}
