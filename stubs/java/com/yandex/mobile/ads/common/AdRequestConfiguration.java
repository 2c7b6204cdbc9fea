// Stand-in for the Yandex Mobile Ads AdRequestConfiguration (the SDK is not served): an ad unit id and its parameters.
package com.yandex.mobile.ads.common;

import java.util.Collections;
import java.util.Map;

public class AdRequestConfiguration {
    private final String adUnitId;
    private final Map<String, String> parameters;

    private AdRequestConfiguration(Builder builder) {
        adUnitId = builder.adUnitId;
        parameters = builder.parameters;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public Map<String, String> getParameters() {
        return parameters;
    }

    public static class Builder {
        private final String adUnitId;
        private Map<String, String> parameters = Collections.emptyMap();

        public Builder(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder setParameters(Map<String, String> parameters) {
            this.parameters = parameters;
            return this;
        }

        public AdRequestConfiguration build() {
            return new AdRequestConfiguration(this);
        }
    }
}
