// Stand-in for the Yandex Mobile Ads AdRequestError (the SDK is not served): why a request failed, as a code and a
// description.
package com.yandex.mobile.ads.common;

public class AdRequestError {
    private final int code;
    private final String description;

    public AdRequestError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public static final class Code {
        public static final int UNKNOWN_ERROR = 0;
        public static final int INTERNAL_ERROR = 1;
        public static final int INVALID_REQUEST = 2;
        public static final int NETWORK_ERROR = 3;
        public static final int NO_FILL = 4;

        private Code() {
        }
    }
}
