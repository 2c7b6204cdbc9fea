/*
 * Keeps the Unity Ads GDPR consent flag in step with a local has_set marker. initConsent writes
 * consent false only when has_set is missing. setConsent commits the value to Unity MetaData and
 * then records has_set, so later initConsent calls leave the value alone. Both methods are
 * synchronized on the class.
 */
package ads.adapter;

import android.content.Context;
import android.content.SharedPreferences;

import com.unity3d.ads.metadata.MetaData;

public abstract class GdprConsent {

    public static synchronized void initConsent(Context context) {
        boolean hasSet = context
                .getSharedPreferences("OxSdk_pref_unity_ads_gdpr", Context.MODE_PRIVATE)
                .getBoolean("has_set", false);

        if (!hasSet) {
            setConsent(context, false);
        }
    }

    public static synchronized void setConsent(Context context, boolean value) {
        MetaData gdprMetaData = new MetaData(context);
        gdprMetaData.set("gdpr.consent", value);
        gdprMetaData.commit();

        SharedPreferences pref = context.getSharedPreferences(
                "OxSdk_pref_unity_ads_gdpr", Context.MODE_PRIVATE);
        pref.edit().putBoolean("has_set", true).apply();
    }
}
