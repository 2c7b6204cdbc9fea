// Replacement for the remote-config SDK class that the game's activity calls by its hidden name
// (the names are kept as called): l() the instance, y() the settings, A() the defaults resource,
// g() activation of fetched values, i() a fetch followed by activation.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import config.RemoteConfigSettings;

public class a_2 extends FirebaseRemoteConfig {
    private static a_2 instance;

    private a_2(FirebaseApp app) {
        super(app);
    }

    /** Throws IllegalStateException while the default Firebase app is not initialized. */
    public static synchronized a_2 l() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.app != app) {
            instance = new a_2(app);
        }
        return instance;
    }

    public Task<Void> y(RemoteConfigSettings settings) {
        minimumFetchIntervalSeconds = settings.getMinimumFetchInterval();
        return Tasks.forResult(null);
    }

    public Task<Void> A(int resId) {
        readDefaults(resId);
        return Tasks.forResult(null);
    }

    public Task<Boolean> g() {
        return Tasks.forResult(activate());
    }

    public Task<Boolean> i() {
        fetch();
        return Tasks.forResult(activate());
    }
}
