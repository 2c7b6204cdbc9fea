// Stand-in for Unity Ads' SCAR adapter base (hidden name k_2; Unity Ads is not served). The host (the Unity side)
// asks it for signals, loads through the adapter's c / e / f and shows an ad kept under its placement id.
package com.unity3d.scar.adapter.common;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.Map;

import adrequest.ScarAdRequestInfo;
import formats.AdFormatType2;
import signals.SignalCallback;
import signals.SignalProvider;

public abstract class k_2 {
    /** The signal provider; the adapter sets it. */
    protected SignalProvider a;
    /** Loaded ads by placement id. */
    protected final Map<String, ScarAd> b = new HashMap<>();
    /** Where errors go. */
    protected final d_2 d;

    public k_2(d_2 errorHandler) {
        this.d = errorHandler;
    }

    public abstract void c(Context context, ScarAdRequestInfo requestInfo, h_2 adLoader);

    public abstract void e(Context context, RelativeLayout bannerRoot, ScarAdRequestInfo requestInfo,
            int scarAdSizeWidth, int scarAdSizeHeight, g_2 adLoader);

    public abstract void f(Context context, ScarAdRequestInfo requestInfo, i adLoader);

    /** Requests one signal per format into signalData; callback hears of each. */
    public void getSignals(Context context, a_2 signalData, SignalCallback callback, AdFormatType2... formats) {
        for (AdFormatType2 format : formats) {
            a.requestSignalForFormat(context, format, signalData, callback);
        }
    }

    /** Shows the ad loaded for the placement, or reports that none is. */
    public void show(Activity activity, String placementId) {
        ScarAd ad = b.get(placementId);
        if (ad == null) {
            d.handleError(placementId, "No ad loaded for placement " + placementId);
            return;
        }
        ad.show(activity);
    }
}
