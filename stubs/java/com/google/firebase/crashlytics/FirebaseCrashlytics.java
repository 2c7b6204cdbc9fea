// Replacement for Firebase Crashlytics (not served here): needs the default Firebase app like the
// real one, keeps the user id and custom keys for crash reports, and writes them to the log.
package com.google.firebase.crashlytics;

import android.util.Log;

import com.google.firebase.FirebaseApp;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";
    private static FirebaseCrashlytics instance;

    private final FirebaseApp app;
    private final Map<String, String> customKeys = new ConcurrentHashMap<>();
    private volatile String userId;

    private FirebaseCrashlytics(FirebaseApp app) {
        this.app = app;
    }

    /** Throws IllegalStateException while the default Firebase app is not initialized. */
    public static synchronized FirebaseCrashlytics getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.app != app) {
            instance = new FirebaseCrashlytics(app);
        }
        return instance;
    }

    public void setUserId(String id) {
        userId = id;
        Log.i(TAG, "user id " + id);
    }

    public void setCustomKey(String key, String value) {
        customKeys.put(key, value);
        Log.i(TAG, "custom key " + key + "=" + value);
    }
}
