// Stand-in for the game's native side of com.teltano.ad.OpenAd: a Robolectric shadow of its
// `native` methods (robolectric.properties), recording each call in NativeCalls.
package natives;

import com.teltano.ad.OpenAd;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = OpenAd.class, isInAndroidSdk = false)
public class ShadowOpenAd {
    private static final String O = "OpenAd.";

    @Implementation
    protected static void onOpenAdShowing() {
        NativeCalls.record(O + "onOpenAdShowing");
    }

    @Implementation
    protected static void onOpenAdClosed() {
        NativeCalls.record(O + "onOpenAdClosed");
    }
}
