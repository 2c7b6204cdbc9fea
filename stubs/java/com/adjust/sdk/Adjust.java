// Replacement for the Adjust SDK's entry point (com.adjust.sdk.Adjust), not served here: keeps and
// logs the events and ad revenues it is given.
package com.adjust.sdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Adjust {
    private static final AdjustInstance defaultInstance = new AdjustInstance();
    private static final List<AdjustEvent> events = new ArrayList<>();
    private static final List<AdjustAdRevenue> adRevenues = new ArrayList<>();

    public static AdjustInstance getDefaultInstance() {
        return defaultInstance;
    }

    public static synchronized void trackEvent(AdjustEvent event) {
        events.add(event);
        Log.i("Adjust", "event " + event.getEventToken() + " " + event.getCallbackParameters());
    }

    public static synchronized List<AdjustEvent> getTrackedEvents() {
        return new ArrayList<>(events);
    }

    public static synchronized void trackAdRevenue(AdjustAdRevenue adRevenue) {
        adRevenues.add(adRevenue);
        Log.i("Adjust", "ad revenue " + adRevenue.getSource() + " " + adRevenue.getRevenue());
    }

    public static synchronized List<AdjustAdRevenue> getTrackedAdRevenues() {
        return new ArrayList<>(adRevenues);
    }
}
