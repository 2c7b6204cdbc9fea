// Stand-in for the AppLovin MAX SDK's native ad loader
// (com.applovin.mediation.nativeAds.MaxNativeAdLoader), not served here. No ad server: loadAd fills
// with a stand-in native ad (no template view) on the main looper; failNextLoad makes the next load
// fail with the given error code.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.impl.mediation.MaxErrorImpl;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;

public class MaxNativeAdLoader {
    private static Integer nextFailure;

    private final String adUnitId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MaxNativeAdListener listener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    /**
     * A test hook that the SDK's loader does not have.
     */
    public static synchronized void failNextLoad(int errorCode) {
        nextFailure = errorCode;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final Integer failure;
        synchronized (MaxNativeAdLoader.class) {
            failure = nextFailure;
            nextFailure = null;
        }
        handler.post(() -> {
            if (listener == null) {
                return;
            }
            if (failure != null) {
                listener.onNativeAdLoadFailed(adUnitId, new MaxErrorImpl(failure, "Load failed"));
            } else {
                listener.onNativeAdLoaded(null, new MaxAd(adUnitId, MaxAdFormat.NATIVE));
            }
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }
}
