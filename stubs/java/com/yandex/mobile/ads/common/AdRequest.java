// Stand-in for the Yandex Mobile Ads AdRequest (the SDK is not served): the parameters and context tags of one request.
package com.yandex.mobile.ads.common;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AdRequest {
    private final Map<String, String> parameters;
    private final List<String> contextTags;

    private AdRequest(Builder builder) {
        parameters = builder.parameters;
        contextTags = builder.contextTags;
    }

    public Map<String, String> getParameters() {
        return parameters;
    }

    public List<String> getContextTags() {
        return contextTags;
    }

    /**
     * This stub's builder keeps only parameters and context tags; the SDK's builder also takes
     * age, gender and location.
     */
    public static class Builder {
        private Map<String, String> parameters = Collections.emptyMap();
        private List<String> contextTags = Collections.emptyList();

        public Builder setParameters(Map<String, String> parameters) {
            this.parameters = parameters;
            return this;
        }

        public Builder setContextTags(List<String> contextTags) {
            this.contextTags = contextTags;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
