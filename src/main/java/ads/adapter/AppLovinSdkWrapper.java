/*
 * Puts AppLovin MAX behind AdSdkBridge as a single instance created on first request. initialize
 * stores the application context and queues the callback. It then sets the mediation provider to
 * "max", calls AppLovinSdk.initializeSdk, and starts Amazon bidding when the context is an
 * Activity. onSdkInitialized applies cached disabled ad-unit ids, marks the wrapper ready, and
 * records the consent dialog state in consentStore. It then drains the callbacks and notifies
 * ConsentManager2. Mute, user id, consent and the debugger go straight to AppLovin; setGameLevel
 * only flags a deep user in KeywordsManager.
 */
package ads.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.applovin.impl.sdk.k_2;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkSettings;

import java.lang.reflect.Field;
import java.util.ArrayList;

import ads.AdPolicy;

import consent.ConsentStatus;
import consent.ConsentStore;

import sdk.AdLoadRequest;

public class AppLovinSdkWrapper implements AdSdkBridge {

    public boolean pendingInit = false;
    public final ConsentStore consentStore = new ConsentStore();
    public final ArrayList pendingCallbacks = new ArrayList<>();
    public Context context;

    public volatile boolean initialized;
    public static volatile AppLovinSdkWrapper instance = null;

    /**
     * Reads the SDK's private "coreSdk" field by reflection and, when it is a k_2, calls E() and
     * then a(false) on the result. A missing field or denied access is rethrown wrapped in
     * RuntimeException; a value of any other type leaves everything unchanged.
     */
    public static void disableInternalTracking(Context context) {
        try {
            AppLovinSdk sdk = AppLovinSdk.getInstance(context);
            Field coreSdkField = sdk.getClass().getDeclaredField("coreSdk");
            coreSdkField.setAccessible(true);
            Object coreSdk = coreSdkField.get(sdk);

            if (coreSdk instanceof k_2) {
                ((k_2) coreSdk)
                        .E()
                        .a(false);
            }
        } catch (NoSuchFieldException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Double-checked locking on the class, with the volatile field making the new wrapper fully
     * visible to other threads.
     */
    public static AppLovinSdkWrapper getInstance() {
        if (instance == null) {
            synchronized (AppLovinSdkWrapper.class) {
                if (instance == null) {
                    instance = new AppLovinSdkWrapper();
                }
            }
        }
        return instance;
    }

    @Override
    public void setMuted(Context context, boolean muted) {
        AppLovinSdk.getInstance(context)
                .getSettings()
                .setMuted(muted);
    }

    @Override
    public void setUserId(Context context, String userId) {
        AppLovinSdk.getInstance(context)
                .setUserIdentifier(userId);
    }

    @Override
    public void setGameLevel(Context context, int level) {
        // Only raises the flag: with a threshold of 10, level 12 sets deep user, and a later level
        // 3 leaves it set.
        if (level >= AdPolicy.getDepthUserLevel()) {
            KeywordsManager.getInstance().setDeepUser(true);
        }
    }

    @Override
    public boolean isReady() {
        return initialized;
    }

    @Override
    public void showMediationDebugger(Activity activity) {
        AppLovinSdk.getInstance(activity)
                .showMediationDebugger();
    }

    @Override
    public void setHasUserConsent(boolean consent, Context context) {
        AppLovinPrivacySettings.setHasUserConsent(consent, context);
    }

    @Override
    public void initialize(Context context, AdLoadRequest initCallback) {
        this.context = context.getApplicationContext();
        // A ready wrapper runs a non-null callback at once; a null callback skips this and
        // re-initializes.
        if (isReady() && initCallback != null) {
            initCallback.onInitializationComplete();
            return;
        }

        Log.i("OxAdSdk", getSdkVersion() + " (MAX) is initializing...");
        initialized = false;

        if (initCallback != null) {
            pendingCallbacks.add(initCallback);
        }
        // Set mediation provider "max"
        AppLovinSdk.getInstance(context)
                .setMediationProvider("max");

        // SDK initialization
        AppLovinSdk.initializeSdk(context, config ->
                onSdkInitialized("MAX", context, config)
        );

        // Amazon bidding starts only when an Activity is passed. An application context skips it.
        if (context instanceof Activity) {
            // Passing an application context skips this step.
            initAmazonBidding((Activity) context);
        }

    }

    private void onSdkInitialized(String platform, Context context, AppLovinSdkConfiguration config) {
        // Runs first and reads the context that initialize stored, so it must not be called before
        // initialize.
        applyCachedDisabledIds();

        initialized = true;
        Log.i("OxAdSdk", getSdkVersion() + " (" + platform + ")" + " initialization completed.");

        // Any state other than APPLIES or DOES_NOT_APPLY, including null, is stored as UNKNOWN.
        AppLovinSdkConfiguration.ConsentDialogState consentState = config.getConsentDialogState();
        if (consentState == AppLovinSdkConfiguration.ConsentDialogState.APPLIES) {
            // User in GDPR region
            consentStore.setStatus(ConsentStatus.APPLIES);
        } else if (consentState == AppLovinSdkConfiguration.ConsentDialogState.DOES_NOT_APPLY) {
            // User outside GDPR region
            consentStore.setStatus(ConsentStatus.DOES_NOT_APPLY);
        } else {
            // Unknown consent status
            consentStore.setStatus(ConsentStatus.UNKNOWN);
        }

        for (Object rawListener : pendingCallbacks) {
            // Null entries are skipped and the list is cleared afterwards, so each callback fires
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

    /**
     * A missing or empty cached value leaves the settings untouched. Otherwise the string is
     * passed on unchanged. Needs context, which initialize sets first.
     */
    public final void applyCachedDisabledIds() {
        String ids = NetworkUtils.getValue(context, "ox.cache.disabled.ids");
        if (TextUtils.isEmpty(ids)) return;

        AppLovinSdkSettings appSettings =
                AppLovinSdk.getInstance(context).getSettings();

        // If the settings object is null, the cached ids are dropped without error.
        if (appSettings != null) {
            final String ADAPTER_KEY = "disable_b2b_ad_unit_ids";
            appSettings.setExtraParameter(ADAPTER_KEY, ids);
        }
    }

    public final void initAmazonBidding(Activity activity) {
        AmazonBidManager.initialize(activity);
    }
}
