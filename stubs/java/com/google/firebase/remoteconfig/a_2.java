// Replacement for the remote-config SDK class that the game's activity calls by its hidden name
// (the names are kept as called): l() the instance, y() the settings, A() the defaults resource,
// g() activation of fetched values, i() a fetch followed by activation, q() the value of a key
// (source 2 an active remote value, 1 a default, 0 an empty static value).
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import config.RemoteConfigSettings;
import remoteconfig.RemoteConfigValue;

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

    public RemoteConfigValue q(String key) {
        String remote = active.get(key);
        if (remote != null) {
            return new Value(remote, SOURCE_REMOTE);
        }
        String local = defaults.get(key);
        return local != null ? new Value(local, SOURCE_DEFAULT) : new Value("", 0);
    }

    private static class Value implements RemoteConfigValue {
        private final String value;
        private final int source;

        Value(String value, int source) {
            this.value = value;
            this.source = source;
        }

        @Override
        public int getSource() {
            return source;
        }

        @Override
        public String asString() {
            return value;
        }

        @Override
        public double asDouble() {
            try {
                return Double.parseDouble(value.trim());
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("[" + value + "] is not a double", e);
            }
        }

        @Override
        public long asLong() {
            try {
                return Long.parseLong(value.trim());
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("[" + value + "] is not a long", e);
            }
        }
    }
}
