package auth;

import android.content.ComponentName;
import android.os.IBinder;

/**
 * The listener is used to receive different callbacks when interacting with the Ignite service.
 */
public interface IgniteServiceListener {

    /**
     * Called when the Ignite service is connected.
     *
     * @param name The component name of the connected service.
     * @param service The IBinder of the connected service.
     */
    void onIgniteServiceConnected(ComponentName name, IBinder service);

    /** Called when the Ignite service failed to connect. */
    void onIgniteServiceConnectionFailed(String errorMessage);

    /**
     * Called when the Ignite service is authenticated.
     *
     * @param serviceSessionKey The session key received on authentication.
     */
    void onIgniteServiceAuthenticated(String serviceSessionKey);

    /** Called when the Ignite service authentication failed. */
    void onIgniteServiceAuthenticationFailed(String errorMessage);

    /**
     * Called when On Device Trigger events are not supported.
     */
    void onOdtUnsupported();
}
