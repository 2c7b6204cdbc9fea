// Stand-in for PubMatic's application info (com.pubmatic.sdk.common.models.POBApplicationInfo),
// not served here: the app's store URL.
package com.pubmatic.sdk.common.models;

import java.net.URL;

public class POBApplicationInfo {
    private URL storeURL;

    public void setStoreURL(URL storeURL) {
        this.storeURL = storeURL;
    }
}
