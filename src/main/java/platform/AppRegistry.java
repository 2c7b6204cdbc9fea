package platform;

import android.content.Context;

import com.google.firebase.FirebaseApp;

import java.util.List;

/**
 * The Firebase apps registered in this process.
 */
public class AppRegistry {
    /**
     * The list holds only apps already initialized, such as the one StartupInitializer.init
     * registers.
     */
    public static List<FirebaseApp> getApps(Context context) {
        return FirebaseApp.getApps(context);
    }
}
