// Stand-in for Amazon Publisher Services' error (com.amazon.device.ads.AdError), not served here.
package com.amazon.device.ads;

public class AdError {

    public enum ErrorCode {
        NO_FILL,
        REQUEST_ERROR
    }

    private final ErrorCode code;
    private final String message;

    public AdError(ErrorCode code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
