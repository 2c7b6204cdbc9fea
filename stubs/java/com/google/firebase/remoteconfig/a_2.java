// Replacement for Firebase Remote Config under the hidden name the code calls
// (com.google.firebase.remoteconfig.a_2), not served here: l() answers the one instance and q(key)
// the value of a key. Only values held in fetched count as fetched from the backend (source 2);
// any other key answers an empty static value (source 0).
package com.google.firebase.remoteconfig;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

import remoteconfig.RemoteConfigValue;

public class a_2 {
    private static final a_2 instance = new a_2();

    public final Map<String, String> fetched = new ConcurrentHashMap<>();

    public static a_2 l() {
        return instance;
    }

    public RemoteConfigValue q(String key) {
        String fetchedValue = fetched.get(key);
        return fetchedValue != null ? new Value(fetchedValue, 2) : new Value("", 0);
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
