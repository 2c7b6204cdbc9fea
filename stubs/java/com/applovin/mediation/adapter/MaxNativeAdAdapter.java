// Stand-in for the AppLovin MAX SDK's native adapter interface
// (com.applovin.mediation.adapter.MaxNativeAdAdapter), not served here.
package com.applovin.mediation.adapter;

import android.app.Activity;

import com.applovin.mediation.adapter.listeners.MaxNativeAdAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;

public interface MaxNativeAdAdapter extends MaxAdapter {
    void loadNativeAd(MaxAdapterResponseParameters parameters, Activity activity,
                      MaxNativeAdAdapterListener listener);
}
