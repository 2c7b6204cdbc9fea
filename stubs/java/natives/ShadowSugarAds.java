// Stand-in for the game's native side of com.teltano.ad.SugarAds: a Robolectric shadow of its
// `native` methods (robolectric.properties), recording each call in NativeCalls and answering
// from NativeCalls' settings, else: 0 installed days, ads enabled (no ad removal bought), 0 for
// canShowOpenAd (OpenAd.Restriction.OpenAdPass).
package natives;

import com.teltano.ad.SugarAds;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = SugarAds.class, isInAndroidSdk = false)
public class ShadowSugarAds {
    private static final String S = "SugarAds.";

    @Implementation
    protected static int getInstalledDays() {
        return NativeCalls.answer(S + "getInstalledDays", 0);
    }

    @Implementation
    protected static boolean isAdEnabled() {
        return NativeCalls.answer(S + "isAdEnabled", true);
    }

    @Implementation
    protected static int canShowOpenAd() {
        return NativeCalls.answer(S + "canShowOpenAd", 0);
    }
}
