// Stand-in for the AppLovin MAX SDK's configuration (com.applovin.sdk.AppLovinSdkConfiguration),
// not served here: what initialization reports. The consent dialog state starts as
// DOES_NOT_APPLY (a region without consent rules); the country code is the device locale's.
package com.applovin.sdk;

import java.util.Locale;

public class AppLovinSdkConfiguration {

    public enum ConsentDialogState {
        UNKNOWN,
        APPLIES,
        DOES_NOT_APPLY
    }

    private ConsentDialogState consentDialogState = ConsentDialogState.DOES_NOT_APPLY;

    public String getCountryCode() {
        return Locale.getDefault().getCountry();
    }

    public ConsentDialogState getConsentDialogState() {
        return consentDialogState;
    }

    public void setConsentDialogState(ConsentDialogState consentDialogState) {
        this.consentDialogState = consentDialogState;
    }
}
