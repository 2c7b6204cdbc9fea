// Stand-in for the Yandex Mobile Ads AdError (the SDK is not served): a failure shown by an ad, with its description.
package com.yandex.mobile.ads.common;

public class AdError {
    private final String description;

    public AdError(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
