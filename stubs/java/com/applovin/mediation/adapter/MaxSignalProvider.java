// Stand-in for the AppLovin MAX SDK's bidding signal interface
// (com.applovin.mediation.adapter.MaxSignalProvider), not served here.
package com.applovin.mediation.adapter;

import android.app.Activity;

import com.applovin.mediation.adapter.listeners.MaxSignalCollectionListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterSignalCollectionParameters;

public interface MaxSignalProvider extends MaxAdapter {
    void collectSignal(MaxAdapterSignalCollectionParameters parameters, Activity activity,
                       MaxSignalCollectionListener callback);
}
