// Stand-in for the game's native side of com.teltano.ad.AdProvider: a Robolectric shadow of its
// `native` methods (robolectric.properties), recording each call in NativeCalls and answering
// isRewardAd from NativeCalls' settings (else false).
package natives;

import com.teltano.ad.AdProvider;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = AdProvider.class, isInAndroidSdk = false)
public class ShadowAdProvider {
    private static final String A = "AdProvider.";

    @Implementation
    protected static boolean isRewardAd(int adType) {
        return NativeCalls.answer(A + "isRewardAd", false, adType);
    }

    @Implementation
    protected static void onInterstitialClosed() {
        NativeCalls.record(A + "onInterstitialClosed");
    }

    @Implementation
    protected static void onInterstitialShowing() {
        NativeCalls.record(A + "onInterstitialShowing");
    }

    @Implementation
    protected static void onRewardAdStarted() {
        NativeCalls.record(A + "onRewardAdStarted");
    }

    @Implementation
    protected static void onRewardAdShowing() {
        NativeCalls.record(A + "onRewardAdShowing");
    }

    @Implementation
    protected static void onRewardAdFailed() {
        NativeCalls.record(A + "onRewardAdFailed");
    }

    @Implementation
    protected static void onRewardAdCompleted() {
        NativeCalls.record(A + "onRewardAdCompleted");
    }

    @Implementation
    protected static void onRewardAdClosed() {
        NativeCalls.record(A + "onRewardAdClosed");
    }
}
