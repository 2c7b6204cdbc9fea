// Stand-in for the AppLovin MAX SDK's adapter interface (com.applovin.mediation.adapter.MaxAdapter),
// not served here: what MAX calls on every adapter it loads by class name.
package com.applovin.mediation.adapter;

import android.app.Activity;

import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;

public interface MaxAdapter {

    enum InitializationStatus {
        DOES_NOT_APPLY,
        INITIALIZED_SUCCESS,
        INITIALIZED_FAILURE
    }

    interface OnCompletionListener {
        void onCompletion(InitializationStatus status, String errorMessage);
    }

    void initialize(MaxAdapterInitializationParameters parameters, Activity activity,
                    OnCompletionListener onCompletionListener);

    String getSdkVersion();

    String getAdapterVersion();

    void onDestroy();
}
