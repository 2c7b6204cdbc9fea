// Stand-in for Google Play services' advertising-id service (not on this machine, not rebuilt): a
// Robolectric shadow of AdvertisingIdClient.getAdvertisingIdInfo (robolectric.properties). It
// answers this device's advertising id: the setting -Dadvertising.id, else an id made the first
// time for this install and kept in its preferences; limit-ad-tracking is off unless
// -Dadvertising.limitTracking=true turns it on.
package host;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.UUID;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = AdvertisingIdClient.class, isInAndroidSdk = false)
public class ShadowAdvertisingIdClient {
    /**
     * Works on any thread here; Google's own call throws on the main thread.
     */
    @Implementation
    protected static AdvertisingIdClient.Info getAdvertisingIdInfo(Context context) {
        String id = System.getProperty("advertising.id");
        if (id == null) {
            SharedPreferences prefs = context.getSharedPreferences("advertising_id", Context.MODE_PRIVATE);
            id = prefs.getString("id", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                prefs.edit().putString("id", id).apply();
            }
        }
        return new AdvertisingIdClient.Info(id, Boolean.getBoolean("advertising.limitTracking"));
    }
}
