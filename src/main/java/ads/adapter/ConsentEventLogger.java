/*
 * Static helpers that send analytics events to Firebase Analytics and Adjust. trackEvent sends to
 * both, and trackEventDefault does the same with AdSdk's context. trackAdImpression maps a
 * mediation revenue bundle onto Firebase's ad_impression parameters.
 */
package ads.adapter;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import sdk.AdSdk;

public abstract class ConsentEventLogger {

    /**
     * A null context drops the event silently: neither Firebase nor Adjust sees it.
     */
    public static void trackEvent(Context context, String eventName, Bundle eventBundle) {
        if (context == null) return;

        // Firebase goes first; logEvent catches exceptions, so Adjust still gets the event when
        // Firebase throws an Exception.
        ConsentEventLogger.logEvent(context.getApplicationContext(), eventName, eventBundle);
        ConsentEventLogger.trackAdjust(eventName, eventBundle);
    }

    public static void trackAdImpression(Bundle eventBundle) {
        try {
            // Throwable is caught, so a null eventBundle or a Firebase failure is only logged
            // through ConsentLogger.
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(AdSdk.getInstance().getContext());
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.AD_PLATFORM, eventBundle.getString("ad_platform"));
            bundle.putString(FirebaseAnalytics.Param.AD_SOURCE, eventBundle.getString("networkName"));
            bundle.putString(FirebaseAnalytics.Param.AD_FORMAT, eventBundle.getString("adformat"));
            bundle.putString(FirebaseAnalytics.Param.AD_UNIT_NAME, eventBundle.getString("adUnitIdentifier"));

            // Revenue in USDs
            bundle.putDouble(FirebaseAnalytics.Param.VALUE, eventBundle.getDouble("revenue"));
            // Currency is always reported as USD, whatever the bundle holds.
            bundle.putString(FirebaseAnalytics.Param.CURRENCY, "USD");

            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.AD_IMPRESSION, bundle);
        } catch (Throwable e) {
            ConsentLogger.debugTagged("onTrackEvent error: ", e.getMessage());
        }
    }

    public static void trackAdjust(String eventName, Bundle bundle) {
        AdjustTracker.trackEvent(eventName, bundle);
    }

    public static void logEvent(Context context, String eventName, Bundle bundle) {
        try {
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            // The Adjust id user property is synced before each Firebase event.
            KeywordsManager.getInstance().syncAdjustIdProperty();
            firebaseAnalytics.logEvent(eventName, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackEventDefault(String eventName, Bundle bundle) {
        // If AdSdk has no context yet, trackEvent drops the event.
        Context context = AdSdk.getInstance().getContext();
        ConsentEventLogger.trackEvent(context, eventName, bundle);
    }

}
