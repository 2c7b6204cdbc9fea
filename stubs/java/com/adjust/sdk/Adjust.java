// Replacement for the Adjust SDK (not served here): no attribution server is reached, so the
// Adjust device id is made here the first time it is asked, as that server would, and kept in this
// install's preferences; the push token, events and ad revenue it is given are kept and written to
// the log (tag "Adjust").
package com.adjust.sdk;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Adjust {
    private static final String TAG = "Adjust";
    private static final AdjustInstance defaultInstance = new AdjustInstance();
    private static final List<AdjustEvent> events = new ArrayList<>();
    private static final List<AdjustAdRevenue> adRevenues = new ArrayList<>();

    public static AdjustInstance getDefaultInstance() {
        return defaultInstance;
    }

    /** The id the attribution server assigns this install: made on first use and kept. */
    public static synchronized String getAdid() {
        // Never null in this stub, unlike the real Adjust SDK, which gives null until its server
        // has assigned an adid.
        SharedPreferences prefs = ActivityThread.currentApplication()
                .getSharedPreferences("adjust", Context.MODE_PRIVATE);
        String adid = prefs.getString("adid", null);
        if (adid == null) {
            adid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("adid", adid).apply();
        }
        return adid;
    }

    public static void setPushToken(String token, Context context) {
        Log.i(TAG, "push token " + token);
    }

    public static synchronized void trackEvent(AdjustEvent event) {
        events.add(event);
        Log.i(TAG, "event " + event);
    }

    public static synchronized List<AdjustEvent> getTrackedEvents() {
        return new ArrayList<>(events);
    }

    public static synchronized void trackAdRevenue(AdjustAdRevenue adRevenue) {
        adRevenues.add(adRevenue);
        Log.i(TAG, "ad revenue " + adRevenue);
    }

    public static synchronized List<AdjustAdRevenue> getTrackedAdRevenues() {
        return new ArrayList<>(adRevenues);
    }

    public static void trackPlayStoreSubscription(AdjustPlayStoreSubscription subscription) {
        Log.i(TAG, "subscription " + subscription);
    }
}
