// Replacement for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics), not served
// here: keeps and logs the events and user properties it is given.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseAnalytics {

    public static class Param {
        public static final String AD_PLATFORM = "ad_platform";
        public static final String AD_SOURCE = "ad_source";
        public static final String AD_FORMAT = "ad_format";
        public static final String AD_UNIT_NAME = "ad_unit_name";
        public static final String VALUE = "value";
        public static final String CURRENCY = "currency";
    }

    public static class Event {
        public static final String AD_IMPRESSION = "ad_impression";
    }

    /**
     * One logged event: its name and parameters.
     */
    public static class LoggedEvent {
        public final String name;
        public final Bundle params;

        LoggedEvent(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }

    private static FirebaseAnalytics instance;

    private final List<LoggedEvent> events = new ArrayList<>();
    private final Map<String, String> userProperties = new HashMap<>();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public synchronized void logEvent(String name, Bundle params) {
        Bundle copy = params != null ? new Bundle(params) : null;
        events.add(new LoggedEvent(name, copy));
        Log.i("FirebaseAnalytics", "event " + name + " " + copy);
    }

    public synchronized List<LoggedEvent> getEvents() {
        return new ArrayList<>(events);
    }

    public synchronized void setUserProperty(String name, String value) {
        userProperties.put(name, value);
        Log.i("FirebaseAnalytics", "user property " + name + "=" + value);
    }

    public synchronized String getUserProperty(String name) {
        return userProperties.get(name);
    }
}
