// Replacement for Firebase Installations (not served here): this install's auth token, made
// locally (no installations server is reached) and made anew when a refresh is forced.
package com.google.firebase.installations;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseInstallations {
    private final Context context;

    private FirebaseInstallations(Context context) {
        this.context = context;
    }

    /** Throws IllegalStateException while the default Firebase app is not initialized. */
    public static FirebaseInstallations getInstance() {
        // A new object each call; the SDK keeps one instance per app.
        return new FirebaseInstallations(FirebaseApp.getInstance().getApplicationContext());
    }

    public Task<InstallationTokenResult> getToken(boolean forceRefresh) {
        SharedPreferences prefs = context.getSharedPreferences("firebase_installations", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null || forceRefresh) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString("token", token).apply();
        }
        return Tasks.forResult(new InstallationTokenResult(token));
    }
}
