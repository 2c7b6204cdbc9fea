// Stand-in for Amazon Publisher Services' bid request (com.amazon.device.ads.DTBAdRequest), not
// served here: a load answers on the main looper, a bid for every slot, or REQUEST_ERROR when
// APS is not initialized or a size has no slot id.
package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class DTBAdRequest {
    private DTBAdSize[] sizes = new DTBAdSize[0];

    public void setSizes(DTBAdSize... sizes) {
        this.sizes = sizes;
    }

    public void loadAd(DTBAdCallback callback) {
        final DTBAdSize[] requested = sizes;
        new Handler(Looper.getMainLooper()).post(() -> {
            String error = null;
            if (!AdRegistration.isInitialized()) {
                error = "APS is not initialized";
            } else if (requested.length == 0) {
                error = "No slot requested";
            }
            for (DTBAdSize size : requested) {
                if (size == null || TextUtils.isEmpty(size.getSlotUUID())) {
                    error = "Slot id missing";
                }
            }
            if (error != null) {
                callback.onFailure(new AdError(AdError.ErrorCode.REQUEST_ERROR, error));
            } else {
                callback.onSuccess(new DTBAdResponse(requested));
            }
        });
    }
}
