// Replacement for Firebase Analytics (not served here): keeps this install's app-instance id, and
// keeps and writes to the log (tag "FirebaseAnalytics") each logged event and user property.
package com.google.firebase.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";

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

    private final Context context;
    private final List<LoggedEvent> events = new ArrayList<>();
    private final Map<String, String> userProperties = new HashMap<>();

    private FirebaseAnalytics(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new FirebaseAnalytics(app);
        }
        return instance;
    }

    public synchronized void logEvent(String name, Bundle params) {
        Bundle copy = params != null ? new Bundle(params) : null;
        events.add(new LoggedEvent(name, copy));
        Log.i(TAG, "event " + name + " " + copy);
    }

    public synchronized List<LoggedEvent> getEvents() {
        return new ArrayList<>(events);
    }

    public synchronized void setUserProperty(String name, String value) {
        userProperties.put(name, value);
        Log.i(TAG, "user property " + name + "=" + value);
    }

    public synchronized String getUserProperty(String name) {
        return userProperties.get(name);
    }

    /** The id made for this install on first use, kept in the app's preferences. */
    public Task<String> getAppInstanceId() {
        SharedPreferences prefs = context.getSharedPreferences("firebase_analytics", Context.MODE_PRIVATE);
        String id = prefs.getString("app_instance_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("app_instance_id", id).apply();
        }
        return Tasks.forResult(id);
    }
}
