// Replacement for Firebase Remote Config (not served here): default values read from the app's
// defaults XML (<defaultsMap><entry><key/><value/></entry>...), fetched values that become active
// on activation, and the fetch status. No config server is reached: a fetch completes with no
// remote values. a_2 is the same object under the names the game's activity calls it by.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.xmlpull.v1.XmlPullParser;

import h7.p_2;

public class FirebaseRemoteConfig {
    private static final String TAG = "FirebaseRemoteConfig";
    static final int SOURCE_DEFAULT = 1;
    static final int SOURCE_REMOTE = 2;
    static final int STATUS_SUCCESS = -1;
    static final int STATUS_NOT_FETCHED = 0;

    final FirebaseApp app;
    final Map<String, String> defaults = new HashMap<>();
    final Map<String, String> fetched = new HashMap<>();
    /** The active remote values; no config server is reached, so only a test puts values here. */
    public final Map<String, String> active = new HashMap<>();
    long minimumFetchIntervalSeconds = 12 * 60 * 60;
    int lastFetchStatus = STATUS_NOT_FETCHED;
    long fetchTimeMillis = -1;

    FirebaseRemoteConfig(FirebaseApp app) {
        this.app = app;
    }

    /** Throws IllegalStateException while the default Firebase app is not initialized. */
    public static FirebaseRemoteConfig getInstance() {
        return a_2.l();
    }

    private String value(String key) {
        String value = active.get(key);
        return value != null ? value : defaults.get(key);
    }

    public String getString(String key) {
        String value = value(key);
        return value != null ? value : "";
    }

    /** 0 for a missing key; a value that is not a number throws IllegalArgumentException. */
    public long getLong(String key) {
        String value = value(key);
        if (value == null) {
            return 0;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("[Value: " + value + "] cannot be converted to a long.");
        }
    }

    public FirebaseRemoteConfigInfo getInfo() {
        return new FirebaseRemoteConfigInfo(lastFetchStatus, fetchTimeMillis);
    }

    public Map<String, p_2> getAll() {
        Map<String, p_2> all = new TreeMap<>();
        for (Map.Entry<String, String> e : defaults.entrySet()) {
            all.put(e.getKey(), new p_2(e.getValue(), SOURCE_DEFAULT));
        }
        for (Map.Entry<String, String> e : active.entrySet()) {
            all.put(e.getKey(), new p_2(e.getValue(), SOURCE_REMOTE));
        }
        return all;
    }

    synchronized void readDefaults(int resId) {
        Context context = app.getApplicationContext();
        try (XmlResourceParser parser = context.getResources().getXml(resId)) {
            String tag = null;
            String key = null;
            String value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = parser.getText();
                } else if (event == XmlPullParser.TEXT && "value".equals(tag)) {
                    value = parser.getText();
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) {
                        defaults.put(key.trim(), value != null ? value : "");
                        key = null;
                        value = null;
                    }
                    tag = null;
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "defaults not read: " + e);
        }
    }

    /** True when fetched values were made active. */
    synchronized boolean activate() {
        if (fetched.isEmpty()) {
            return false;
        }
        active.clear();
        active.putAll(fetched);
        fetched.clear();
        return true;
    }

    /** A fetch within the minimum interval of the last one keeps what that one got. */
    synchronized void fetch() {
        long now = System.currentTimeMillis();
        if (lastFetchStatus == STATUS_SUCCESS && now - fetchTimeMillis < minimumFetchIntervalSeconds * 1000) {
            return;
        }
        lastFetchStatus = STATUS_SUCCESS;
        fetchTimeMillis = now;
        Log.i(TAG, "fetched: no remote values");
    }
}
