// Stand-in for Amazon Publisher Services' bid callback (com.amazon.device.ads.DTBAdCallback), not
// served here.
package com.amazon.device.ads;

public interface DTBAdCallback {
    void onFailure(AdError adError);

    void onSuccess(DTBAdResponse response);
}
