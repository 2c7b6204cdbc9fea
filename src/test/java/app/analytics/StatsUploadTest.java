/*
 * Runs the analytics upload path end to end against a local GameServer that records the requests
 * it receives. setUp resets the native-call table with a user id and token, clears the
 * AnalyticsHolder singleton by reflection, and starts SugarActivity so that the config loader and
 * batches exist. Events pass through Analytics.logEvent onto the holder's executor, are gathered
 * into batches, and are posted to /stats/event. The helpers wait on that executor, on the AdLog
 * result lines, and on the holder's reportingJson and lastReportTime fields. Pointing the host url
 * at a silent or a closed port makes uploads fail.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;

import com.teltano.sugar.SugarActivity;

import app.http.AdConfigLoader;

import gameserver.GameServer;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import natives.NativeCalls;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import ads.adapter.HandlerProvider;

@RunWith(RobolectricTestRunner.class)
public class StatsUploadTest {
    /**
     * This is the key of the native call read for the server base url. The tests point it at dead
     * ports and put it back with null.
     */
    private static final String HOST = "NativeAccountManager.nativeGetHostUrl";

    private Context context;
    private File reportingFile;

    @Before
    public void setUp() throws Exception {
        NativeCalls.reset();
        NativeCalls.set("NativeAccountManager.nativeGetUserId", 7L);
        NativeCalls.set("NativeAccountManager.nativeGetToken", "tok-7");
        // Clearing the static instance field makes the holder be rebuilt for this test instead of
        // carrying another test's batches.
        field("instance").set(null, null);
        // The start initializes the config loader and the event batches.
        Robolectric.buildActivity(SugarActivity.class).setup();
        context = RuntimeEnvironment.getApplication();
        // The batch waiting for upload is written to this file under the cache dir. When the file
        // is gone after a success, the batch has been deleted.
        reportingFile = new File(new File(context.getCacheDir(), "welsalin"), "reporting.json");
    }

    @After
    public void tearDown() {
        GameServer.stop();
    }

    /**
     * Gives reflective access to private AnalyticsHolder fields, which the tests read to wait on
     * state and overwrite to force it.
     */
    private static Field field(String name) throws Exception {
        Field field = AnalyticsHolder.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Logs the events and waits until the batch queue has handled them. */
    private void log(String... names) throws Exception {
        for (String name : names) {
            Analytics.logEvent(context, name, null);
        }
        ((ExecutorService) field("executor").get(AnalyticsHolder.getInstance())).submit(() -> { }).get(10, TimeUnit.SECONDS);
    }

    private static long count(String start) {
        // Counts AdLog lines by prefix. "report:" lines mark batch sends, and "Report events to
        // server => true/false" lines mark their results.
        return ShadowLog.getLogsForTag("AdLog").stream().filter(item -> item.msg.startsWith(start)).count();
    }

    private static void awaitReports(boolean success, long n) throws Exception {
        // Polls up to 200 times at 50 ms, about 10 s, for n result lines. It then asserts the
        // exact count, so extra reports fail too.
        for (int i = 0; i < 200 && count("Report events to server => " + success) < n; i++) {
            Thread.sleep(50);
        }
        assertEquals(n, count("Report events to server => " + success));
        // The result is logged first and handled after, on OkHttp's thread: wait until a success is handled.
        AnalyticsHolder holder = AnalyticsHolder.getInstance();
        // On success only, it also waits until the holder has cleared reportingJson and set
        // lastReportTime.
        for (int i = 0; i < 200 && success
                && (field("reportingJson").get(holder) != null || field("lastReportTime").getLong(holder) == 0); i++) {
            Thread.sleep(50);
        }
    }

    private static GameServer.Request nextPost() throws Exception {
        // Takes the next recorded request, waiting up to 10 s, and requires it to be the stats
        // POST.
        GameServer.Request request = GameServer.get().next(10, TimeUnit.SECONDS);
        assertEquals("POST /stats/event", request.method + " " + request.path);
        return request;
    }

    private static JSONObject nextBatch() throws Exception {
        return new JSONObject(nextPost().body);
    }

    /** The SDK's events run on its IO thread: they finish before the test's Android goes away. */
    @After
    public void drainIoThread() {
        shadowOf(HandlerProvider.getInstance().getIoHandler().getLooper()).idle();
    }

    @Test
    public void firstEventIsPostedToTheServerAndTheBatchDeleted() throws Exception {
        Bundle params = new Bundle();
        params.putString("target", "com.example.game");
        Analytics.logEvent(context, "Ad_inhouse_click", params);

        GameServer.Request request = nextPost();
        // Checks the client header, the session token from nativeGetToken, and the batch shape.
        // That means a non-empty uuid, plus events carrying their type, the client version,
        // createdAt in seconds within a minute of now, and the Bundle params.
        assertEquals("Android/1.0", request.client);
        assertEquals("tok-7", request.sessionToken);
        JSONObject batch = new JSONObject(request.body);
        assertFalse(batch.getString("uuid").isEmpty());
        JSONObject event = batch.getJSONArray("events").getJSONObject(0);
        assertEquals("Ad_inhouse_click", event.getString("eventType"));
        assertEquals("1.0", event.getString("cliVer"));
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - event.getLong("createdAt")) < 60);
        assertEquals("com.example.game", event.getJSONObject("params").getString("target"));
        // The same event is also logged under the FirebaseAnalytics tag.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .anyMatch(item -> item.msg.startsWith("event Ad_inhouse_click")));
        awaitReports(true, 1);
        assertFalse(reportingFile.exists());
    }

    @Test
    public void batchesAtFiveEventsOrFiveMinutesOneAtATimeAndKeptOnFailure() throws Exception {
        // The first event goes out alone. After that, events are held until five are queued or
        // five minutes have passed since the last report.
        log("a0");
        assertEquals(1, nextBatch().getJSONArray("events").length());
        awaitReports(true, 1);

        log("a1", "a2", "a3", "a4");
        // Four events after a report do not trigger a send, so there is still only one "report:"
        // line. The fifth event sends all five.
        assertEquals(1, count("report:"));
        log("a5");
        assertEquals(5, nextBatch().getJSONArray("events").length());
        awaitReports(true, 2);

        log("b1");
        assertEquals(2, count("report:"));
        // Backdating lastReportTime by five minutes makes the next event send a batch of two.
        field("lastReportTime").setLong(AnalyticsHolder.getInstance(), System.currentTimeMillis() - 5 * 60 * 1000);
        log("b2");
        assertEquals(2, nextBatch().getJSONArray("events").length());
        awaitReports(true, 3);

        // A server that takes the request and never answers: the batch stays in flight.
        ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        NativeCalls.set(HOST, "http://127.0.0.1:" + silent.getLocalPort() + "/");
        // Zeroing lastReportTime lets c1 go out at once. c2 to c6 then make five queued events,
        // yet the count only reaches 4 because c1's batch is still in flight and only one batch is
        // sent at a time.
        field("lastReportTime").setLong(AnalyticsHolder.getInstance(), 0);
        log("c1");
        log("c2", "c3", "c4", "c5", "c6");
        assertEquals(4, count("report:"));
        // Closing the socket fails the in-flight request, and the batch stays in reporting.json
        // under its uuid.
        silent.close();
        awaitReports(false, 1);
        String kept = new JSONObject(new String(Files.readAllBytes(reportingFile.toPath()))).getString("uuid");

        // With the default host back, the next event resends the kept batch first, with the same
        // uuid and starting with c1.
        NativeCalls.set(HOST, null);
        log("d1");
        JSONObject resent = nextBatch();
        assertEquals(kept, resent.getString("uuid"));
        assertEquals("c1", resent.getJSONArray("events").getJSONObject(0).getString("eventType"));
        awaitReports(true, 4);
        assertFalse(reportingFile.exists());
    }

    @Test
    public void configLoaderSendsTheSessionAndReportsFailures() throws Exception {
        BlockingQueue<Object[]> results = new LinkedBlockingQueue<>();
        // Two GETs of the same path are made, and both callbacks are drained below before the
        // token call count is checked.
        AdConfigLoader.getInstance().get("config/ads", (success, body) -> results.add(new Object[] {success, body}));
        AdConfigLoader.getInstance().get("config/ads", (success, body) -> results.add(new Object[] {success, body}));

        GameServer.Request request = GameServer.get().next(10, TimeUnit.SECONDS);
        assertEquals("GET /config/ads", request.method + " " + request.path);
        assertEquals("tok-7", request.sessionToken);
        Object[] result = results.poll(10, TimeUnit.SECONDS);
        assertEquals(true, result[0]);
        assertEquals("{}", result[1]);
        results.poll(10, TimeUnit.SECONDS);
        // The session is read from the native side once a user id is there.
        assertEquals(1, NativeCalls.count("NativeAccountManager.nativeGetToken"));

        int closedPort;
        // Binding and then closing a socket gives a port nothing listens on. The POST then fails
        // to connect, reporting false with a null body.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        NativeCalls.set(HOST, "http://127.0.0.1:" + closedPort + "/");
        AdConfigLoader.getInstance().post("stats/event", "{}", (success, body) -> results.add(new Object[] {success, body}));
        result = results.poll(10, TimeUnit.SECONDS);
        assertEquals(false, result[0]);
        assertNull(result[1]);
    }
}
