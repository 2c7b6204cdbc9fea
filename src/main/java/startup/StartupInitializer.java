package startup;

import android.content.Context;

import com.google.firebase.FirebaseApp;

/**
 * Start-up work of the game's activity: registers the Firebase app, which the Firebase calls
 * that follow need.
 */
public class StartupInitializer {
    public static void init(Context context) {
        // Runs before any other Firebase call; only after this does AppRegistry.getApps list the
        // app.
        FirebaseApp.initializeApp(context);
    }
}
