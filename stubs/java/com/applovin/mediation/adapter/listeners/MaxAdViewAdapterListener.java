// Stand-in for the AppLovin MAX SDK's banner adapter listener
// (com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener), not served here: what an
// adapter reports to MAX.
package com.applovin.mediation.adapter.listeners;

import android.view.View;

import com.applovin.mediation.adapter.MaxAdapterError;

public interface MaxAdViewAdapterListener {
    void onAdViewAdLoaded(View adView);

    void onAdViewAdLoadFailed(MaxAdapterError error);

    void onAdViewAdDisplayed();

    void onAdViewAdHidden();

    void onAdViewAdClicked();

    void onAdViewAdDisplayFailed(MaxAdapterError error);

    void onAdViewAdExpanded();

    void onAdViewAdCollapsed();
}
