// Stand-in for the game's native side of com.teltano.iap.GooglePayV2: a Robolectric shadow of its
// `native` methods (robolectric.properties), recording each call in NativeCalls. The native side
// answers a verifyPurchaseToken call by calling GooglePayV2.handleVerifiedToken; here a test makes
// that call itself.
package natives;

import com.teltano.iap.GooglePayV2;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = GooglePayV2.class, isInAndroidSdk = false)
public class ShadowGooglePayV2 {
    private static final String G = "GooglePayV2.";

    @Implementation
    protected static void notifyRestoreFinished() {
        NativeCalls.record(G + "notifyRestoreFinished");
    }

    @Implementation
    protected static void verifyPurchaseToken(String skuId, String token) {
        NativeCalls.record(G + "verifyPurchaseToken", skuId, token);
    }

    @Implementation
    protected static void notifyPurchaseResult(String skuId, int state, String msg, String data) {
        NativeCalls.record(G + "notifyPurchaseResult", skuId, state, msg, data);
    }

    @Implementation
    protected static void uploadSubscribeToken(String skuId, String token) {
        NativeCalls.record(G + "uploadSubscribeToken", skuId, token);
    }
}
