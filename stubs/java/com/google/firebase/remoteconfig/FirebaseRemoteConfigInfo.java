// Replacement for Firebase Remote Config's fetch info (not served here).
package com.google.firebase.remoteconfig;

/**
 * Unlike the SDK, where this is an interface that also has getConfigSettings().
 */
public class FirebaseRemoteConfigInfo {
    private final int lastFetchStatus;
    private final long fetchTimeMillis;

    FirebaseRemoteConfigInfo(int lastFetchStatus, long fetchTimeMillis) {
        this.lastFetchStatus = lastFetchStatus;
        this.fetchTimeMillis = fetchTimeMillis;
    }

    public int getLastFetchStatus() {
        return lastFetchStatus;
    }

    public long getFetchTimeMillis() {
        return fetchTimeMillis;
    }
}
