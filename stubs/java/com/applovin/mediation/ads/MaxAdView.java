// Stand-in for the AppLovin MAX SDK's banner view (com.applovin.mediation.ads.MaxAdView), not
// served here: keeps the parameters it is given; loadAd fills the view with a plain stand-in
// banner and reports loaded, displayed and the paid impression on the main looper (or fails while
// a test has set StandInMaxAd.loadError); a click on the view reports clicked. A filled banner
// loads again every 30 s until auto-refresh is stopped.
package com.applovin.mediation.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.impl.mediation.StandInMaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Unlike the library's view, nothing goes over the network. The local extra and extra parameters
 * are stored but never read, so settings passed through them have no effect here.
 */
public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private final Map<String, Object> localExtraParameters = new HashMap<>();
    private final Map<String, String> extraParameters = new HashMap<>();
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private String placement;
    private StandInMaxAd loadedAd;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable refresh = this::loadAd;
    private boolean autoRefresh = true;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
        setOnClickListener(v -> {
            if (listener != null && loadedAd != null) {
                listener.onAdClicked(loadedAd);
            }
        });
    }

    /**
     * The format is ignored: every ad this view loads reports BANNER, even when the view was made
     * for another format.
     */
    public MaxAdView(String adUnitId, MaxAdFormat adFormat, Context context) {
        this(adUnitId, context);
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

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public void startAutoRefresh() {
        autoRefresh = true;
    }

    public void stopAutoRefresh() {
        autoRefresh = false;
        handler.removeCallbacks(refresh);
    }

    public void loadAd() {
        final long start = SystemClock.uptimeMillis();
        final String error = StandInMaxAd.loadError;
        handler.post(() -> {
            if (error != null) {
                if (listener != null) {
                    listener.onAdLoadFailed(adUnitId, StandInMaxAd.error(204, error));
                }
                return;
            }
            removeAllViews();
            TextView banner = new TextView(getContext());
            banner.setText("Ad " + adUnitId);
            banner.setGravity(Gravity.CENTER);
            banner.setTextColor(Color.BLACK);
            banner.setBackgroundColor(Color.rgb(153, 204, 255));
            addView(banner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            loadedAd = new StandInMaxAd(adUnitId, MaxAdFormat.BANNER, 0.0005, SystemClock.uptimeMillis() - start);
            loadedAd.setPlacement(placement);
            if (listener != null) {
                listener.onAdLoaded(loadedAd);
                listener.onAdDisplayed(loadedAd);
            }
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(loadedAd);
            }
            if (autoRefresh) {
                handler.removeCallbacks(refresh);
                handler.postDelayed(refresh, 30000);
            }
        });
    }

    public void destroy() {
        stopAutoRefresh();
        listener = null;
        revenueListener = null;
        removeAllViews();
    }
}
