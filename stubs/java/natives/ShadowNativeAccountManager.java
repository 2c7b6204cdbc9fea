// Stand-in for the game's native side of com.welsalin.account.NativeAccountManager: a Robolectric
// shadow of its `native` methods (robolectric.properties), recording each call in NativeCalls and
// answering from NativeCalls' settings, else: the game server stand-in's URL (GameServer, on this
// machine's loopback), user id 0 (no account loaded) and an empty token.
package natives;

import com.welsalin.account.NativeAccountManager;

import gameserver.GameServer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = NativeAccountManager.class, isInAndroidSdk = false)
public class ShadowNativeAccountManager {
    private static final String N = "NativeAccountManager.";

    @Implementation
    protected static String nativeGetHostUrl() {
        String url = NativeCalls.answer(N + "nativeGetHostUrl", (String) null);
        return url != null ? url : GameServer.get().baseUrl();
    }

    @Implementation
    protected static long nativeGetUserId() {
        return NativeCalls.answer(N + "nativeGetUserId", 0L);
    }

    @Implementation
    protected static String nativeGetToken() {
        return NativeCalls.answer(N + "nativeGetToken", "");
    }
}
