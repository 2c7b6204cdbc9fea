/*
 * Stores the chosen mediation type as an int under mediationTypeKey in the OxSDK_switchMediation
 * preferences. setMediationType writes it through putInt with an asynchronous apply.
 */
package ads.adapter;

import android.content.Context;
import android.content.SharedPreferences;

import sdk.AdSdk;

/**
 * Persists/retrieves mediation-selection preferences for the host context
 */
public abstract class MediationPrefs {
    
    public static int getMediationType(Context context) {
        // The AdSdk default is fetched on every read, so it applies whenever no type has been
        // saved.
        return getInt(context, "mediationTypeKey", AdSdk.getInstance().getDefaultMediationType());
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return context.getSharedPreferences(
                "OxSDK_switchMediation",
                Context.MODE_PRIVATE
        ).getInt(key, defaultValue);
    }

    public static void setMediationType(Context context, int type) {
        putInt(context, "mediationTypeKey", type);
    }

    public static void putInt(Context context, String key, int value) {
        SharedPreferences prefs = context.getSharedPreferences(
                "OxSDK_switchMediation",
                Context.MODE_PRIVATE
        );
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }
}
