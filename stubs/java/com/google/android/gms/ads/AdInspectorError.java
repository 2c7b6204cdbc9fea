// Stand-in for Google Mobile Ads' ad inspector error (com.google.android.gms.ads.AdInspectorError),
// not served here: a code and a message.
package com.google.android.gms.ads;

/**
 * No getters here, unlike the SDK's class.
 */
public class AdInspectorError {
    private final int code;
    private final String message;

    public AdInspectorError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
