/*
 * Sends one analytics event to three places. The native reporter is posted to the GL thread
 * through CocosBaseActivity.instance and is dropped when that is null. Firebase and the Thinking
 * tracker are called directly on the caller's thread. The form with parameters converts the Bundle
 * to JSON for the native and Thinking paths and passes the Bundle unchanged to Firebase.
 */
package com.teltano.stats;

import android.os.Bundle;

import com.teltano.sugar.AnalyticsHelper;
import com.teltano.sugar.CocosBaseActivity;
import com.teltano.sugar.Sugar;

import org.cocos2dx.lib.Cocos2dxActivity;

import app.resources2.BundleConverter;

public class Stats {
    private static void reportEvent(String eventName) {
        Sugar.reportSNEvent(eventName);
    }

    private static void reportEventWithParams(String eventName, Bundle params) {
        Sugar.reportSNEventWithParams(eventName, BundleConverter.toJson(params));
    }

    private static void runOnGlThread(Runnable runnable) {
        Cocos2dxActivity activity = CocosBaseActivity.instance;
        if (activity != null) {
            activity.runOnGLThread(runnable);
        }
    }

    public static void onEvent(final String eventName) {
        runOnGlThread(() -> reportEvent(eventName));
        AnalyticsHelper.logFirebaseEvent(eventName);
        Sugar.onThinkingEvent(eventName);
    }

    public static void onEvent(final String eventName, final Bundle params) {
        runOnGlThread(() -> reportEventWithParams(eventName, params));
        AnalyticsHelper.logFirebaseEventWithParams(eventName, params);
        Sugar.onThinkingEvent(eventName, BundleConverter.toJson(params));
    }
}
