/*
 * Keeps at most one set of activity lifecycle callbacks per ad in a static map, registered on the
 * Application reached through whatever context is passed. register drops an earlier set for the
 * same ad before adding a new one, and unregister removes and detaches it. Both are synchronized
 * on the class, so the map and the Application's registrations change together.
 */
package ads.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import app.log.Logger2;

/**
 * Lifecycle tracking while a full-screen ad is on show: each registered ad has one set of
 * activity callbacks on the application, which log the activities' lifecycle under the ad's tag
 * until the ad unregisters.
 */
public abstract class LifecycleHelper {
    /**
     * Keyed by the ad object through its equals and hashCode; an entry and the ad it keys stay
     * reachable until unregister removes them.
     */
    private static final Map<AdEventListener2, Application.ActivityLifecycleCallbacks> registered = new HashMap<>();

    public static synchronized void register(AdEventListener2 ad, Context context, String tag) {
        // Unregistering first means a repeated register replaces the ad's callbacks rather than
        // doubling the log lines.
        unregister(ad, context, tag);
        Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                Logger2.debug(tag, "onActivityCreated: " + activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                Logger2.debug(tag, "onActivityStarted: " + activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                Logger2.debug(tag, "onActivityResumed: " + activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                Logger2.debug(tag, "onActivityPaused: " + activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                Logger2.debug(tag, "onActivityStopped: " + activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                Logger2.debug(tag, "onActivityDestroyed: " + activity);
            }
        };
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(callbacks);
        registered.put(ad, callbacks);
    }

    public static synchronized void unregister(AdEventListener2 ad, Context context, String tag) {
        // For an ad never registered, or already removed, remove returns null and the call does
        // nothing.
        Application.ActivityLifecycleCallbacks callbacks = registered.remove(ad);
        if (callbacks != null) {
            ((Application) context.getApplicationContext()).unregisterActivityLifecycleCallbacks(callbacks);
        }
    }
}
