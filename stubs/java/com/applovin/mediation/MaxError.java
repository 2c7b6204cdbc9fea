// Stand-in for the AppLovin MAX SDK's error (com.applovin.mediation.MaxError), not served here:
// a failed load's or show's code and message.
package com.applovin.mediation;

public interface MaxError {
    int getCode();

    String getMessage();
}
