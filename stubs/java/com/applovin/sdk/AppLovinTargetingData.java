// Stand-in for the AppLovin MAX SDK's targeting data (com.applovin.sdk.AppLovinTargetingData),
// not served here: keeps the keywords it is given.
package com.applovin.sdk;

import java.util.ArrayList;
import java.util.List;

public class AppLovinTargetingData {
    private List<String> keywords = new ArrayList<>();

    public void setKeywords(List<String> keywords) {
        this.keywords = keywords != null ? new ArrayList<>(keywords) : new ArrayList<>();
    }

    public List<String> getKeywords() {
        return new ArrayList<>(keywords);
    }
}
