// Stand-in for the Yandex Mobile Ads NativeAdRequestConfiguration (the SDK is not served): an ad unit id, its
// parameters and context tags.
package com.yandex.mobile.ads.nativeads;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class NativeAdRequestConfiguration {
    private final String adUnitId;
    private final Map<String, String> parameters;
    private final List<String> contextTags;

    private NativeAdRequestConfiguration(Builder builder) {
        adUnitId = builder.adUnitId;
        parameters = builder.parameters;
        contextTags = builder.contextTags;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public Map<String, String> getParameters() {
        return parameters;
    }

    public List<String> getContextTags() {
        return contextTags;
    }

    /**
     * This stub keeps only the ad unit id, parameters and context tags; the SDK's builder also
     * sets age, gender, location and automatic image loading.
     */
    public static class Builder {
        private final String adUnitId;
        private Map<String, String> parameters = Collections.emptyMap();
        private List<String> contextTags = Collections.emptyList();

        public Builder(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder setParameters(Map<String, String> parameters) {
            this.parameters = parameters;
            return this;
        }

        public Builder setContextTags(List<String> contextTags) {
            this.contextTags = contextTags;
            return this;
        }

        public NativeAdRequestConfiguration build() {
            return new NativeAdRequestConfiguration(this);
        }
    }
}
