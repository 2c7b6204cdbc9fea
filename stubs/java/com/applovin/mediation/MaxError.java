// Stand-in for the AppLovin MAX SDK's error type (com.applovin.mediation.MaxError), not served
// here: a failure's code and message.
package com.applovin.mediation;

public interface MaxError {
    int getCode();

    String getMessage();
}
