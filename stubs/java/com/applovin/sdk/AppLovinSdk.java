// Stand-in for the AppLovin MAX SDK's entry point (com.applovin.sdk.AppLovinSdk), not served
// here: one instance per process with its settings, targeting data and configuration;
// initializeSdk completes on the main looper; the ad service answers bid tokens.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.impl.sdk.k_2;

/**
 * Unlike the library's SDK, initialization contacts no server; it sets a new configuration object
 * on the main looper.
 */
public class AppLovinSdk {

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    /**
     * A fixed string, not a real SDK version.
     */
    public static final String VERSION = "0.0.0-stand-in";

    private static AppLovinSdk instance;

    private final Context context;
    // Read by reflection under this name.
    private final Object coreSdk = new k_2();
    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private final AppLovinTargetingData targetingData = new AppLovinTargetingData();
    private final AppLovinAdService adService = new AppLovinAdService();
    private volatile AppLovinSdkConfiguration configuration;
    private String userIdentifier;
    private String mediationProvider;

    private AppLovinSdk(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk(context);
        }
        return instance;
    }

    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        AppLovinSdk sdk = getInstance(context);
        new Handler(Looper.getMainLooper()).post(() -> {
            sdk.configuration = new AppLovinSdkConfiguration();
            Log.i("AppLovinSdk", "initialized, mediation provider " + sdk.mediationProvider);
            if (listener != null) {
                listener.onSdkInitialized(sdk.configuration);
            }
        });
    }

    public boolean isInitialized() {
        return configuration != null;
    }

    /**
     * Null until initializeSdk has completed.
     */
    public AppLovinSdkConfiguration getConfiguration() {
        return configuration;
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public AppLovinAdService getAdService() {
        return adService;
    }

    public AppLovinTargetingData getTargetingData() {
        return targetingData;
    }

    public void setMediationProvider(String mediationProvider) {
        this.mediationProvider = mediationProvider;
    }

    public String getMediationProvider() {
        return mediationProvider;
    }

    public void setUserIdentifier(String userIdentifier) {
        this.userIdentifier = userIdentifier;
    }

    public String getUserIdentifier() {
        return userIdentifier;
    }

    /**
     * Only logs, where the library opens its debugger screen.
     */
    public void showMediationDebugger() {
        Log.i("AppLovinSdk", "mediation debugger shown");
    }
}
