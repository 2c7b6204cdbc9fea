// Stand-in for the AppLovin MAX SDK's configuration (com.applovin.sdk.AppLovinSdkConfiguration),
// not served here: what initialization reports. The consent dialog state starts as
// DOES_NOT_APPLY (a region without consent rules); the country is the device locale's.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {

    public enum ConsentDialogState {
        UNKNOWN,
        APPLIES,
        DOES_NOT_APPLY
    }

    private ConsentDialogState consentDialogState = ConsentDialogState.DOES_NOT_APPLY;

    public ConsentDialogState getConsentDialogState() {
        return consentDialogState;
    }

    public void setConsentDialogState(ConsentDialogState consentDialogState) {
        this.consentDialogState = consentDialogState;
    }

    /**
     * The country MAX places the user in; with no server to ask, the device locale's country.
     */
    public String getCountryCode() {
        return java.util.Locale.getDefault().getCountry();
    }
}
