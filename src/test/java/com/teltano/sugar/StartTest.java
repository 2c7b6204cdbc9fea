/*
 * Startup tests for SugarActivity with the native side replaced by NativeCalls. The first test
 * launches with a taskId extra and checks the state a started game sets up. This covers the shared
 * instance, GL view settings, Firebase and Crashlytics, and a Notification_click event carrying
 * that taskId. The second test makes loadNativeLibraries return false, then checks that create()
 * sends the user to AppDamageActivity and does none of the game setup.
 */
package com.teltano.sugar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.firebase.FirebaseApp;

import natives.NativeCalls;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import ads.adapter.HandlerProvider;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Unlike the AnalyticsTest helper, this one needs the whole message to match exactly.
     */
    private static boolean logged(String tag, String msg) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.equals(msg));
    }

    @Before
    public void setUp() {
        NativeCalls.reset();
    }

    /** The SDK's events run on its IO thread: they finish before the test's Android goes away. */
    @After
    public void drainIoThread() {
        shadowOf(HandlerProvider.getInstance().getIoHandler().getLooper()).idle();
    }

    @Test
    public void startsTheGame() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SugarActivity.class)
                .putExtra("taskId", "t1");
        ActivityController<SugarActivity> controller = Robolectric.buildActivity(SugarActivity.class, intent).setup();
        SugarActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(activity, CocosBaseActivity.instance);
        assertFalse(Cocos2dxGLSurfaceView.isMultipleTouchEnabled());
        assertTrue(activity.getGLSurfaceView().getKeepScreenOn());
        assertFalse(FirebaseApp.getApps(activity).isEmpty());
        // The Firebase analytics id is passed to the native side once, and the same id becomes the
        // Crashlytics user id.
        assertEquals(1, NativeCalls.count("Sugar.trackFirebaseAnalyticsId"));
        assertTrue(logged("FirebaseCrashlytics", "user id " + Sugar.getFirebaseAnalyticsID()));
        assertTrue(logged("FirebaseCrashlytics", "custom key webview_package=none"));
        NativeCalls.Call click = NativeCalls.calls("Sugar.reportSNEventWithParams").stream()
                .filter(call -> "Notification_click".equals(call.arg(0))).findFirst().get();
        assertEquals("Notification_click", click.arg(0));
        // The taskId from the launch intent comes back inside the event's JSON parameters.
        assertEquals("t1", new JSONObject((String) click.arg(1)).getString("taskId"));
        assertFalse(activity.isPaused());
        controller.pause();
        assertTrue(activity.isPaused());
    }

    @Test
    public void withoutNativeLibrariesShowsTheDamageScreen() {
        // Stubs the native library load to report failure before the activity is built.
        NativeCalls.set("Cocos2dxActivity.loadNativeLibraries", false);
        // Only create() runs; that is enough for the activity to redirect and finish.
        ActivityController<SugarActivity> controller = Robolectric.buildActivity(SugarActivity.class).create();

        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(AppDamageActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(controller.get().isFinishing());
        // A failed start leaves the shared instance pointing at something other than this
        // activity, and no analytics id is sent.
        assertNotSame(controller.get(), CocosBaseActivity.instance);
        assertEquals(0, NativeCalls.count("Sugar.trackFirebaseAnalyticsId"));
    }
}
