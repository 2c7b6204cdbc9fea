package ads.adapter;

import android.app.Activity;

import androidx.annotation.Nullable;

import java.util.HashMap;

import sdk.AdSdk;

/**
 * Abstract base class for ad instances with common functionality
 */
public abstract class AdInstance {
    protected final HashMap extras = new HashMap<>(2);

    // Fields directly accessible by subclasses
    protected String status = "Ad is idle";
    protected long startTime, loadStartTime;
    protected String adFormat, adUnitId, placement, networkName, waterfallName, creativeId;
    protected boolean active;
    /**
     * 0 means no failure since the last success. buildFailureMessage uses it to report the gap
     * between failures.
     */
    protected long lastFailureTime = 0L;
    protected Activity activity;

    public AdInstance(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    public abstract boolean isReady();

    /**
     * Abstract method for actual ad loading
     * Each subclass implements this with specific ad SDK
     */
    public abstract void performLoad(@Nullable String placement);

    /**
     * Retries ad loading after SDK initialization
     */
    private void retryLoad(@Nullable String placement) {
        performLoad(placement);
    }

    /**
     * Constructs failure message with timing information
     */
    public String buildFailureMessage(@Nullable String baseMessage) {
        // A null message returns null and leaves lastFailureTime unchanged.
        if (baseMessage == null) {
            return null;
        }
        String message = baseMessage + ", Reason: " + status;
        long currentTime = System.currentTimeMillis();
        // Failures at 1000 ms and 4500 ms give "Failed interval: 3500". The first failure after a
        // reset has no interval.
        if (lastFailureTime != 0L) {
            message += ", Failed interval: " + (currentTime - lastFailureTime);
        }
        lastFailureTime = currentTime;
        return message;
    }

    /**
     * Resets failure timer on successful load/show
     */
    public void onAdResult(String placement, @Nullable String error) {
        // Only a success resets the timer, so consecutive failures report intervals from one
        // failure to the next.
        if (error == null) {
            lastFailureTime = 0L;
        }
    }

    public long elapsedSince(long startTime) {
        return System.currentTimeMillis() - startTime;
    }

    public void load() { loadWithTag(null); }

    /**
     * Loads an ad for the given placement, initializing the SDK first if needed
     */
    public void loadWithTag(@Nullable String placement) {
        // Refresh keywords before loading ads
        KeywordsManager.getInstance().refreshKeywords();
        // Keywords are refreshed before both paths. If the SDK isn't ready, loading waits for the
        // init callback and keeps the same placement.
        if (AdSdk.getInstance().isSdkReady()) {
            performLoad(placement);
        } else {
            AdSdk.getInstance().initialize(activity, () -> retryLoad(placement));
        }
    }
}
