// Stand-in for Google Mobile Ads' entry point (com.google.android.gms.ads.MobileAds), not served
// here: initialize completes on the main looper with every adapter READY; the mute flag is kept;
// the ad inspector opens and closes at once without an error.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;
import java.util.Map;

public class MobileAds {
    private static volatile InitializationStatus initializationStatus;
    private static volatile boolean appMuted;

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            AdapterStatus ready = new AdapterStatus() {
                @Override
                public State getInitializationState() {
                    return State.READY;
                }

                @Override
                public String getDescription() {
                    return "Initialized";
                }

                @Override
                public int getLatency() {
                    return 0;
                }
            };
            // One entry keyed by this class, where Google Mobile Ads lists each mediation adapter.
            Map<String, AdapterStatus> statusMap =
                    Collections.singletonMap(MobileAds.class.getName(), ready);
            initializationStatus = () -> statusMap;
            Log.i("MobileAds", "initialized");
            if (listener != null) {
                listener.onInitializationComplete(initializationStatus);
            }
        });
    }

    /**
     * Null until initialize has completed.
     */
    public static InitializationStatus getInitializationStatus() {
        return initializationStatus;
    }

    public static void disableMediationAdapterInitialization(Context context) {
        // Only logs; Google Mobile Ads then skips starting mediation adapters.
        Log.i("MobileAds", "mediation adapter initialization disabled");
    }

    public static void setAppMuted(boolean muted) {
        appMuted = muted;
    }

    public static boolean isAppMuted() {
        return appMuted;
    }

    public static void openAdInspector(Context context, OnAdInspectorClosedListener listener) {
        Log.i("MobileAds", "ad inspector opened");
        // No inspector UI opens; the close callback arrives at once with a null error.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdInspectorClosed(null);
            }
        });
    }
}
