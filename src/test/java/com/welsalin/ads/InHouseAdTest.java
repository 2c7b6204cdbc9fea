/*
 * Tests the in-house full-screen ad and the push message service running next to a started
 * SugarActivity. show() adds a listener for the format that counts its two callbacks in heard. It
 * then asks WelsalinAds for a video and builds the FullscreenActivity from the intent the game
 * started, since Robolectric does not launch it. Time-based behavior such as the close button
 * delay is driven by moving the main looper's clock with idleFor. Outcomes are read from the
 * callback counts, the intents the ad starts, the analytics events passed to the native side, and
 * posted notifications.
 */
package com.welsalin.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.google.firebase.messaging.RemoteMessage;
import com.teltano.sugar.SugarActivity;
import com.welsalin.push.MessageService;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import natives.NativeCalls;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import app.res.AdFormat;
import app.res.InterstitialCallback;
import app.resources2.ViewIds;
import ads.adapter.HandlerProvider;

/** The in-house video ad shown from the game, and push messages. */
@RunWith(RobolectricTestRunner.class)
public class InHouseAdTest {
    private SugarActivity game;
    /**
     * Index 0 counts execute() calls and index 1 counts onStop() calls from the listener that
     * show() adds.
     */
    private final int[] heard = new int[2];

    @Before
    public void setUp() {
        NativeCalls.reset();
        game = Robolectric.buildActivity(SugarActivity.class).setup().get();
        idle(Duration.ZERO);
    }

    private static void idle(Duration time) {
        // idleFor moves the looper clock forward by the given time and runs the tasks that become
        // due; Duration.ZERO runs only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    private FullscreenActivity show(AdFormat format) {
        WelsalinAds.addListener(format, new InterstitialCallback() {
            @Override
            public void execute() {
                heard[0]++;
            }

            @Override
            public void onStop() {
                heard[1]++;
            }
        });
        WelsalinAds.showVideo(game, format, "com.example.game", "file:///android_asset/none.mp4");
        Intent intent = shadowOf(game).getNextStartedActivity();
        // The started intent is handed to a new FullscreenActivity by hand, so its extras reach
        // the ad screen.
        return Robolectric.buildActivity(FullscreenActivity.class, intent).setup().get();
    }

    private static JSONObject lastEvent(String name) throws Exception {
        List<NativeCalls.Call> calls = NativeCalls.calls("Sugar.reportSNEventWithParams");
        // The list is walked newest first, so the most recent event with the name wins; null is
        // returned when there is none.
        Collections.reverse(calls);
        for (NativeCalls.Call call : calls) {
            if (call.arg(0).equals(name)) {
                return new JSONObject((String) call.arg(1));
            }
        }
        return null;
    }

    /** The SDK's events run on its IO thread: they finish before the test's Android goes away. */
    @After
    public void drainIoThread() {
        shadowOf(HandlerProvider.getInstance().getIoHandler().getLooper()).idle();
    }

    @Test
    public void rewardedCanBeClosedAfterTenSeconds() throws Exception {
        FullscreenActivity ad = show(AdFormat.Rewarded);
        View close = ad.findViewById(ViewIds.close_button);
        // At 9.9 s the close button of a rewarded ad is still hidden, and back presses are
        // ignored.
        idle(Duration.ofMillis(9_900));
        assertEquals(View.INVISIBLE, close.getVisibility());
        ad.onBackPressed();
        assertFalse(ad.isFinishing());
        // The remaining 100 ms reach the 10 s mark, and the button is shown.
        idle(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, close.getVisibility());

        close.performClick();
        idle(Duration.ZERO);
        // Closing a rewarded ad after the delay calls execute() once and finishes the ad screen.
        assertEquals(1, heard[0]);
        assertTrue(ad.isFinishing());
        assertEquals("Rewarded", lastEvent("Ad_inhouse_showing").getString("AdFormat"));
        assertEquals("Rewarded", lastEvent("Ad_inhouse_close").getString("AdFormat"));
    }

    @Test
    public void clickOpensTheStoreWithTheReferrer() throws Exception {
        FullscreenActivity ad = show(AdFormat.Interstitial);
        // An interstitial's close button is already visible after 5 s.
        idle(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, ad.findViewById(ViewIds.close_button).getVisibility());

        ad.findViewById(ViewIds.ad_click_area).performClick();
        idle(Duration.ZERO);
        // The store link names the target package. Its referrer is URL-encoded, carries
        // utm_medium=interstitial for this format, and has the game as the campaign.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.game"
                        + "&referrer=utm_source%3Dappacross%26utm_medium%3Dinterstitial%26utm_campaign%3DSugar",
                shadowOf(ad).getNextStartedActivity().getDataString());
        // A click calls onStop() once but leaves the ad screen open.
        assertEquals(1, heard[1]);
        assertFalse(ad.isFinishing());
        JSONObject click = lastEvent("Ad_inhouse_click");
        assertEquals("com.example.game", click.getString("target"));
        assertEquals("Interstitial", click.getString("AdFormat"));
    }

    @Test
    public void pushMessageIsShownAsANotification() {
        MessageService service = Robolectric.buildService(MessageService.class).create().get();
        NotificationManager manager = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
        // A message with only a data payload posts no notification.
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("page", "event/9"), null));
        assertEquals(0, shadowOf(manager).size());

        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("page", "event/9"),
                new RemoteMessage.Notification("Gift", "A gift waits", Uri.parse("sugar://gift"))));
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Gift", shown.extras.getString(Notification.EXTRA_TITLE));
        // The notification's content intent carries the message's link as its data and the data
        // payload's page as an extra.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals("sugar://gift", open.getDataString());
        assertEquals("event/9", open.getStringExtra("page"));

        // A new push token is sent to ThinkingAnalytics as an identify call.
        service.onNewToken("tok-1");
        idle(Duration.ZERO);
        assertTrue(ShadowLog.getLogsForTag("ThinkingAnalytics").stream().anyMatch(l -> l.msg.equals("identify tok-1")));
    }
}
