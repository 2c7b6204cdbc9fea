/*
 * Reads Firebase Remote Config as a KeyValueSource through a_2.l() and q(key). Each getter returns
 * the stored value only when its source is 2, and the given default otherwise.
 */
package ads.adapter;

import com.google.firebase.remoteconfig.a_2;

import remoteconfig.RemoteConfigValue;

public class RemoteConfigProvider implements KeyValueSource {

    @Override
    public String getString(String key, String defaultValue) {
        try {
            a_2 remoteConfig = a_2.l();
            RemoteConfigValue firebaseRemoteConfigValue = remoteConfig.q(key);

            // Source 2: value fetched from the remote backend
            if (firebaseRemoteConfigValue.getSource() == 2) {
                try {
                    // A value that cannot convert throws IllegalArgumentException, which yields
                    // the default.
                    return firebaseRemoteConfigValue.asString();
                } catch (IllegalArgumentException e) {
                    return defaultValue;
                }
            } else {
                return defaultValue;
            }
        } catch (Exception e) {
            // Any other exception, including failure to get the config instance, also yields the
            // default.
            return defaultValue;
        }
    }

    @Override
    public double getDouble(String key, double defaultValue) {
        try {
            // Get Remote Config instance
            a_2 remoteConfig = a_2.l();
            RemoteConfigValue firebaseRemoteConfigValue = remoteConfig.q(key);

            if (firebaseRemoteConfigValue.getSource() == 2) {
                try {
                    // Same source and conversion rules as getString, applied to a double.
                    return firebaseRemoteConfigValue.asDouble();
                } catch (IllegalArgumentException e) {
                    return defaultValue;
                }
            } else {
                return defaultValue;
            }
        } catch (Exception e) {
            return defaultValue;
        }
    }

    @Override
    public int getInt(String key, int defaultValue) {
        try {
            // Get Remote Config instance
            a_2 remoteConfig = a_2.l();
            RemoteConfigValue firebaseRemoteConfigValue = remoteConfig.q(key);

            if (firebaseRemoteConfigValue.getSource() == 2) {
                try {
                    // Narrowing cast from long: values outside int range wrap, so 4294967297
                    // returns 1.
                    return (int) firebaseRemoteConfigValue.asLong();
                } catch (IllegalArgumentException e) {
                    return defaultValue;
                }
            } else {
                return defaultValue;
            }
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
