// Replacement for Firebase's app registry (Firebase is not served here): the default app, which
// holds the application context that the other Firebase replacements use.
package com.google.firebase;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class FirebaseApp {
    private static final String TAG = "FirebaseApp";
    private static FirebaseApp defaultApp;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /** Registers the default app once; later calls return it. */
    public static synchronized FirebaseApp initializeApp(Context context) {
        Context app = context.getApplicationContext();
        // A different application context replaces the default app; the SDK keeps its first
        // default app.
        if (defaultApp == null || defaultApp.applicationContext != app) {
            defaultApp = new FirebaseApp(app);
            Log.i(TAG, "default app initialized");
        }
        return defaultApp;
    }

    /** The apps registered for this process (the context's application). */
    public static synchronized List<FirebaseApp> getApps(Context context) {
        List<FirebaseApp> apps = new ArrayList<>();
        if (defaultApp != null && defaultApp.applicationContext == context.getApplicationContext()) {
            apps.add(defaultApp);
        }
        return apps;
    }

    public static synchronized FirebaseApp getInstance() {
        if (defaultApp == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process");
        }
        return defaultApp;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
