// Stand-in for the AppLovin MAX SDK's banner view (com.applovin.mediation.ads.MaxAdView), not
// served here: keeps the local and extra parameters it is given. No ad server: loadAd fills the view
// with a stand-in banner (a solid block) on the main looper and, while auto-refresh is on, loads
// again every 30 s; stopAutoRefresh turns that off.
package com.applovin.mediation.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxAdView extends FrameLayout {
    private static final long REFRESH_MILLIS = 30_000;

    private final String adUnitId;
    private final Map<String, Object> localExtraParameters = new HashMap<>();
    private final Map<String, String> extraParameters = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable refresh = this::loadAd;
    private MaxAdViewAdListener listener;
    private boolean autoRefresh = true;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setLocalExtraParameter(String key, Object value) {
        localExtraParameters.put(key, value);
    }

    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void stopAutoRefresh() {
        autoRefresh = false;
        handler.removeCallbacks(refresh);
    }

    public void loadAd() {
        handler.post(() -> {
            setBackgroundColor(Color.rgb(0x33, 0x66, 0x99));
            if (listener != null) {
                listener.onAdLoaded(new MaxAd(adUnitId, MaxAdFormat.BANNER));
            }
            if (autoRefresh) {
                handler.postDelayed(refresh, REFRESH_MILLIS);
            }
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }
}
