// Stand-in for the AppLovin MAX SDK's signal listener
// (com.applovin.mediation.adapter.listeners.MaxSignalCollectionListener), not served here.
package com.applovin.mediation.adapter.listeners;

public interface MaxSignalCollectionListener {
    void onSignalCollected(String signal);
}
