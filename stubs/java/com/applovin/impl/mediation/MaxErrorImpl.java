// Stand-in for the AppLovin MAX SDK's error class (com.applovin.impl.mediation.MaxErrorImpl), not
// served here: keeps a failure's code and message.
package com.applovin.impl.mediation;

import com.applovin.mediation.MaxError;

public class MaxErrorImpl implements MaxError {
    private final int code;
    private final String message;

    public MaxErrorImpl(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public String getErrorMessage() {
        return message;
    }
}
