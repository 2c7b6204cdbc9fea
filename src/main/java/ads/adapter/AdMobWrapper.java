/*
 * Puts the Google Mobile Ads SDK behind AdSdkBridge as a single process-wide instance created on
 * first request. initialize stores the application context and queues the caller's callback. If
 * the SDK already reports the MobileAds adapter READY, it finishes at once; otherwise it calls
 * MobileAds.initialize, whose completion runs onAdMobInitialized. Both completion paths set
 * initialized, run each queued callback, clear the queue and then tell ConsentManager2 the consent
 * flow is complete. User id, game level and version go to SdkInfo with this wrapper passed in.
 */
package ads.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;

import java.util.ArrayList;
import java.util.Map;

import consent.ConsentStore;

import sdk.AdLoadRequest;

public class AdMobWrapper implements AdSdkBridge {

    public boolean verbose = false;
    public final ConsentStore consentStore = new ConsentStore();
    /**
     * Raw list of callbacks waiting for initialization; the drain loops cast each entry back to
     * AdLoadRequest, so only AdLoadRequest objects may be added.
     */
    public final ArrayList pendingCallbacks = new ArrayList<>();
    public Context context;

    /**
     * Volatile, so a read of isReady on any thread sees the latest value written by a completion
     * path.
     */
    public volatile boolean initialized;
    public static volatile AdMobWrapper instance = null;

    /**
     * Double-checked locking: the volatile instance field makes the object fully built before
     * another thread can see it, and the lock keeps two first calls from creating two wrappers.
     */
    public static AdMobWrapper getInstance() {
        if (instance == null) {
            synchronized (AdMobWrapper.class) {
                if (instance == null) {
                    instance = new AdMobWrapper();
                }
            }
        }
        return instance;
    }

    @Override
    public void setMuted(Context context, boolean muted) {
        try {
            // Throwable is caught, so a failed mute only logs a warning and never reaches the
            // caller.
            MobileAds.setAppMuted(muted);
        } catch (Throwable e) {
            ConsentLogger.warn("Admob setMute error : " + e.getMessage());
        }
    }

    @Override
    public void setUserId(Context context, String userId) {
        SdkInfo.setUserId(this, context, userId);
    }

    @Override
    public void setGameLevel(Context context, int level) {
        SdkInfo.setGameLevel(this, context, level);
    }

    @Override
    public boolean isReady() {
        return initialized;
    }

    @Override
    public void showMediationDebugger(Activity activity) {
        // Errors reported by the ad inspector are ignored.
        MobileAds.openAdInspector(activity,
                adInspectorError -> {

                });
    }

    @Override
    public void setHasUserConsent(boolean consent, Context ignoredContext) {
    }

    @Override
    public void initialize(Context context, AdLoadRequest initCallback) {
        this.context = context.getApplicationContext();
        // Already initialized with a callback: the callback runs synchronously and nothing else
        // happens. With a null callback this check is skipped and initialization runs again.
        if (isReady() && initCallback != null) {
            initCallback.onInitializationComplete();
            return;
        }

        Log.i("OxAdSdk", getSdkVersion() + " (AdMob) is initializing...");
        // Stays false until one of the two completion paths sets it.
        initialized = false;

        if (initCallback != null) {
            pendingCallbacks.add(initCallback);
        }

        // Skip initialization if the SDK already reports READY
        try {
            InitializationStatus initializationStatus = MobileAds.getInitializationStatus();
            if (initializationStatus != null) {
                // Only the entry keyed by the MobileAds class name is checked; a missing entry
                // gives a null state, which is not READY, so regular initialization follows.
                AdapterStatus adapterStatus = initializationStatus.getAdapterStatusMap().get("com.google.android.gms.ads.MobileAds");
                AdapterStatus.State status = adapterStatus != null ? adapterStatus.getInitializationState() : null;
                if (AdapterStatus.State.READY == status) {
                    // Same steps as onAdMobInitialized except the verbose adapter logging; both
                    // paths must drain and notify identically.
                    initialized = true;
                    Log.i("OxAdSdk", getSdkVersion() + " (AdMob) initialization completed.");

                    for (Object rawListener : pendingCallbacks) {
                        if (rawListener == null) continue;

                        ((AdLoadRequest) rawListener).onInitializationComplete();
                    }
                    pendingCallbacks.clear();

                    // Post-initialization
                    ConsentManager2.INSTANCE.notifyConsentFlowComplete(context);
                    return;
                }
            }
        } catch (Exception e) {
            // Fall back to regular initialization
        }

        // Initialize the Google Mobile Ads SDK
        MobileAds.initialize(context, initializationStatus -> {
            // Runs when the SDK finishes; the context here is the one passed in, not the stored
            // application context.
            onAdMobInitialized("AdMob", context, initializationStatus);
        });

    }

    /**
     * Completion path after MobileAds.initialize. Its drain and post-initialization steps must
     * stay in step with the early-READY path in initialize.
     */
    private void onAdMobInitialized(String platform, Context context, InitializationStatus status) {
        // Set before the callbacks run, so a callback that calls initialize again gets the ready
        // branch: it is invoked directly and not added to the list while the list is being
        // iterated.
        initialized = true;
        Log.i("OxAdSdk", getSdkVersion() + " (" + platform + ")" + " initialization completed.");

        // With verbose on, each adapter's description, latency and state is logged at debug level.
        if (verbose) {
            // Map of the initialized adapters and their statuses
            Map<String, AdapterStatus> adapterStatusMap = status.getAdapterStatusMap();
            for (String adapter : adapterStatusMap.keySet()) {
                AdapterStatus adapterStatus = adapterStatusMap.get(adapter);
                if (adapterStatus != null) {
                    Log.d("OxAdSdk", String.format(
                            "Adapter name: %s, Description: %s, Latency: %d, Sate: %s", adapter,
                            adapterStatus.getDescription(),
                            adapterStatus.getLatency(),
                            adapterStatus.getInitializationState()));
                }
            }
        }

        for (Object rawListener : pendingCallbacks) {
            // Null entries are skipped; clearing after the loop means each queued callback fires
            // once.
            if (rawListener == null) continue;

            ((AdLoadRequest) rawListener).onInitializationComplete();
        }
        pendingCallbacks.clear();

        // Post-initialization
        ConsentManager2.INSTANCE.notifyConsentFlowComplete(context);
    }

    @Override
    public String getSdkVersion() {
        return SdkInfo.getSdkVersion(this);
    }
}
