// Stand-in for the AppLovin MAX SDK's adapter error (com.applovin.mediation.adapter.MaxAdapterError),
// not served here: an adapter's failure (code, message) with the mediated network's own code and
// message; the kinds an adapter reports, under this stand-in's own codes.
package com.applovin.mediation.adapter;

import com.applovin.impl.mediation.MaxErrorImpl;

public class MaxAdapterError extends MaxErrorImpl {
    public static final MaxAdapterError UNSPECIFIED = new MaxAdapterError(1, "Unspecified error", 0, "");
    /**
     * Code 2 here, while the SDK's NO_FILL error has code 204.
     */
    public static final MaxAdapterError NO_FILL = new MaxAdapterError(2, "No fill", 0, "");
    public static final MaxAdapterError NO_CONNECTION = new MaxAdapterError(3, "No internet connection", 0, "");
    public static final MaxAdapterError SERVER_ERROR = new MaxAdapterError(4, "Server error", 0, "");
    public static final MaxAdapterError INTERNAL_ERROR = new MaxAdapterError(5, "Internal error", 0, "");
    public static final MaxAdapterError INVALID_CONFIGURATION = new MaxAdapterError(6, "Invalid configuration", 0, "");

    private final int thirdPartyErrorCode;
    private final String thirdPartyErrorMessage;

    public MaxAdapterError(int code, String message, int thirdPartyErrorCode, String thirdPartyErrorMessage) {
        super(code, message);
        this.thirdPartyErrorCode = thirdPartyErrorCode;
        this.thirdPartyErrorMessage = thirdPartyErrorMessage;
    }
}
