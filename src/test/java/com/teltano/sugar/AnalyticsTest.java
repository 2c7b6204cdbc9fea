package com.teltano.sugar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.os.Looper;

import com.teltano.stats.Stats;

import natives.NativeCalls;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import ads.adapter.HandlerProvider;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    /**
     * Matches by prefix over every line logged under the tag, so a message may carry more text
     * after the expected start.
     */
    private static boolean logged(String tag, String start) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.startsWith(start));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the message of the newest dialog only, so each show call must be followed by idle()
     * before this is called.
     */
    private static String dialogText() {
        return shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString();
    }

    @Before
    public void setUp() {
        // Clears the recorded native calls, so last() and count() see only what this test caused.
        NativeCalls.reset();
    }

    /** The SDK's events run on its IO thread: they finish before the test's Android goes away. */
    @After
    public void drainIoThread() {
        shadowOf(HandlerProvider.getInstance().getIoHandler().getLooper()).idle();
    }

    @Test
    public void eventsReachTheGameFirebaseThinkingFacebookAndAdjust() throws Exception {
        Robolectric.buildActivity(SugarActivity.class).setup();
        Bundle params = new Bundle();
        params.putInt("level", 3);
        Stats.onEvent("Level_up", params);
        Stats.onEvent("Start");
        Sugar.setUserProperty("vip", 2);
        Sugar.setThinkingUserProperty("coins", 1.5);
        Sugar.setThinkingFCMToken("fcm-1");
        Sugar.onFacebookEvent("fb_buy", "{\"n\":1}");
        Sugar.onAdjustEvent("tok1", "");
        // Runs what the calls above posted to the main looper; without it the logs and native
        // calls may still be empty.
        idle();

        // The Bundle reaches the native side as a JSON string, so {level=3} arrives as {"level":3}
        // in the second argument.
        NativeCalls.Call call = NativeCalls.last("Sugar.reportSNEventWithParams");
        assertEquals("Level_up", call.arg(0));
        assertEquals(3, new JSONObject((String) call.arg(1)).getInt("level"));
        assertEquals("Start", NativeCalls.last("Sugar.reportSNEvent").arg(0));
        assertTrue(logged("FirebaseAnalytics", "event Level_up Bundle[{level=3}]"));
        // The prefix ends at the distinct id, so anything logged after the id does not affect the
        // match.
        assertTrue(logged("ThinkingAnalytics", "track Level_up {\"level\":3} (distinct id " + Sugar.getThinkingDistinctId()));
        assertTrue(logged("ThinkingAnalytics", "track Start {}"));
        assertTrue(logged("FirebaseAnalytics", "user property vip=2"));
        assertTrue(logged("ThinkingAnalytics", "user property vip=2"));
        assertTrue(logged("ThinkingAnalytics", "user property coins=1.5"));
        assertTrue(logged("ThinkingAnalytics", "identify fcm-1"));
        assertTrue(logged("FacebookTracker", "fb_buy {\"n\":1}"));
        // An empty parameter string is logged as an empty JSON object.
        assertTrue(logged("Adjust", "event tok1 {}"));
    }

    @Test
    public void remoteConfigReadsDefaultsThenRunsTheAdsInitializer() {
        // Only create() is run, so the initializer set below is still in place when idle() runs
        // the remote config step.
        SugarActivity activity = Robolectric.buildActivity(SugarActivity.class).create().get();
        // A one-element array lets the lambda count runs, because a lambda cannot assign a local
        // int.
        int[] runs = {0};
        activity.setAdsInitializer(() -> runs[0]++);
        idle();

        assertEquals(1, runs[0]);
        // With no fetched value, ad_open falls back to its default: 0 as an int and "0" as a
        // string. A key with no default reads as an empty string.
        assertEquals(0, Sugar.getIntConfig("ad_open"));
        assertEquals("0", Sugar.getStringConfig("ad_open"));
        assertEquals("", Sugar.getStringConfig("no_such_key"));
    }

    @Test
    public void debugDialogsShowConfigsTokenAndDeviceId() {
        SugarActivity activity = Robolectric.buildActivity(SugarActivity.class).setup().get();

        Sugar.showFirebaseRemoteConfigs();
        idle();
        String configs = dialogText();
        // The configs text starts with the fetch status and ends with each default key marked
        // "(local)".
        assertTrue(configs, configs.startsWith("Last fetch status:success\nLast fetch time:"));
        assertTrue(configs, configs.endsWith("\n\nad_open:0 (local)\n"));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Pressing the positive button copies the exact dialog text to the clipboard.
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals(configs, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        Sugar.showFirebaseInstallationToken();
        idle();
        String token = dialogText();
        assertNotEquals(configs, token);
        assertTrue(token.length() > 0);

        Sugar.showThinkingDeviceId();
        idle();
        // The device id dialog shows nothing but the Thinking distinct id.
        assertEquals(Sugar.getThinkingDistinctId(), dialogText());
    }
}
