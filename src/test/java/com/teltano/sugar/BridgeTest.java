package com.teltano.sugar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.HapticFeedbackConstants;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

import natives.NativeCalls;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;

import org.cocos2dx.lib.Cocos2dxHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowVibrator;

import social.SignInSession;
import ads.adapter.HandlerProvider;

/** Sugar's bridge jobs, called as the native side calls them, on a started game activity. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    /**
     * The controller is kept so that a test can later hand the running activity a new intent.
     */
    private ActivityController<SugarActivity> controller;
    private SugarActivity activity;

    @Before
    public void setUp() {
        NativeCalls.reset();
        start(new Intent(RuntimeEnvironment.getApplication(), SugarActivity.class));
    }

    /**
     * Besides the standard setup(), window focus is given, and the looper is run so that startup
     * work is done before a test begins.
     */
    private void start(Intent intent) {
        controller = Robolectric.buildActivity(SugarActivity.class, intent).setup().windowFocusChanged(true);
        activity = controller.get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Prepends "Sugar." and reads only the most recent call with that name, so earlier calls in
     * the same test are not seen.
     */
    private static Object lastArg(String call, int index) {
        return NativeCalls.last("Sugar." + call).arg(index);
    }

    /**
     * Makes the package manager resolve the intent to a fake activity named pkg + ".Main" in the
     * given package.
     */
    private void addHandler(String pkg, Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    /** The SDK's events run on its IO thread: they finish before the test's Android goes away. */
    @After
    public void drainIoThread() {
        shadowOf(HandlerProvider.getInstance().getIoHandler().getLooper()).idle();
    }

    @Test
    public void deviceInfo() {
        assertEquals("com.teltano.sugar", Sugar.getPackage());
        assertEquals("1.0", Sugar.getVersion());
        assertEquals("GooglePlay", Sugar.getChannel());
        // The build string is the app_key resource.
        assertEquals(activity.getString(R.string.app_key), Sugar.getBuild());
        assertTrue(Sugar.isAppInstalled("com.teltano.sugar"));
        assertFalse(Sugar.isAppInstalled("com.example.none"));
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // A connected Wi-Fi network reports "wifi", and a disconnected mobile network reports
        // "offline".
        assertEquals("wifi", Sugar.getNetworkStatus());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        assertEquals("offline", Sugar.getNetworkStatus());
    }

    @Test
    public void outsideAppsSkipOurOwnPackageAndChooseWhenNeeded() {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://game.example/news"));
        addHandler("com.teltano.sugar", view);
        Sugar.openLink("https://game.example/news");
        idle();
        // When only our own package can handle the link, openLink starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        addHandler("com.example.browser", view);
        Sugar.openLink("https://game.example/news");
        idle();
        // Once another handler exists, a chooser is started, and its inner intent is pinned to
        // that package rather than to ours.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("com.example.browser", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());

        Intent page = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/sugar"));
        addHandler("com.example.browser", page);
        Sugar.openFbPage("123", "sugar");
        idle();
        // openFbPage("123", "sugar") opens the page by its name; only the data URI is compared.
        assertEquals(page.getData(), shadowOf(activity).getNextStartedActivity().getData());

        Sugar.exit();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void saveImageWritesToTheGallery() throws Exception {
        File src = new File(activity.getCacheDir(), "shot.jpg");
        Files.write(src.toPath(), new byte[]{1, 2, 3});
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The output stream is registered at EXTERNAL_CONTENT_URI + "/1", the URI the gallery
        // insert is expected to return, so the copied bytes can be read from out.
        shadowOf(activity.getContentResolver()).registerOutputStream(
                Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), out);
        Sugar.saveImageToGallery(src.getPath(), "Sugar", "shot.jpg");
        idle();
        assertArrayEquals(new byte[]{1, 2, 3}, out.toByteArray());
        ContentValues values = shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getContentValues();
        // The album name is placed under Pictures/, and the file name is used as the display name.
        assertEquals("Pictures/Sugar", values.getAsString(MediaStore.Images.ImageColumns.RELATIVE_PATH));
        assertEquals("shot.jpg", values.getAsString(MediaStore.Images.ImageColumns.DISPLAY_NAME));
        // Status 0 is reported after a successful copy.
        assertEquals(0, lastArg("onImageSaved", 0));

        Sugar.saveImageToGallery(new File(activity.getCacheDir(), "none.jpg").getPath(), "Sugar", "none.jpg");
        idle();
        // A missing source file reports 3 instead of 0.
        assertEquals(3, lastArg("onImageSaved", 0));
    }

    /** Names the picked image. */
    public static class Picked extends ContentProvider {
        /**
         * Static so that pick() can set the file before the bridge queries the provider; query
         * names whichever file was set last.
         */
        static File file;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The single row fills the first column of whatever projection is asked for, so the
            // projection must have exactly one column.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{file.getName()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private File pick(int width, int height) throws Exception {
        // The width is in the file name, so each pick writes its own file.
        Picked.file = new File(activity.getCacheDir(), "pick" + width + ".png");
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", Picked.file);
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(Uri.parse("content://picked/image"),
                () -> { try { return new FileInputStream(Picked.file); } catch (IOException e) { throw new RuntimeException(e); } });
        Sugar.pickImage();
        idle();
        // pickImage starts an ACTION_PICK for result. The result below answers it with a content
        // URI served by Picked.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://picked/image")));
        idle();
        // Argument 1 is the status, with 0 for success. Argument 0 is the path of the copy the
        // game should read.
        assertEquals(0, lastArg("onImagePicked", 1));
        return new File((String) lastArg("onImagePicked", 0));
    }

    @Test
    public void pickImageCopiesSmallImagesAndScalesLargeOnes() throws Exception {
        Robolectric.buildContentProvider(Picked.class).create("picked");
        File small = pick(40, 30);
        // A small image is passed through byte for byte, not re-encoded.
        assertArrayEquals(Files.readAllBytes(Picked.file.toPath()), Files.readAllBytes(small.toPath()));

        BufferedImage large = ImageIO.read(pick(1100, 400));
        // 1100x400 is scaled to a width of 1000, keeping the ratio: 400 * 1000 / 1100 = 363.6,
        // which becomes 363.
        assertEquals(1000, large.getWidth());
        assertEquals(363, large.getHeight());
        // Over the byte limit but inside 1000x1668: re-encoded, never enlarged
        BufferedImage fits = ImageIO.read(pick(700, 600));
        assertEquals(700, fits.getWidth());
        assertEquals(600, fits.getHeight());
        assertEquals(3, NativeCalls.count("Sugar.onImagePicked"));
    }

    @Test
    public void shareSendsTheImageWithTheText() throws Exception {
        File image = new File(Cocos2dxHelper.getCocos2dxWritablePath(), "score.png");
        Files.write(image.toPath(), new byte[]{7, 8});
        // The image sits in the Cocos writable path. The third argument becomes EXTRA_TEXT, and
        // the file is shared as a stream that the content resolver can read back.
        Sugar.share(0, "My score", "https://game.example", "", image.getPath());
        idle();
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        assertEquals("https://game.example", send.getStringExtra(Intent.EXTRA_TEXT));
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertArrayEquals(new byte[]{7, 8}, activity.getContentResolver().openInputStream(stream).readAllBytes());

        // With an empty image path, a text-only share with no stream is sent.
        Sugar.share(0, "My score", "https://game.example", "", "");
        idle();
        send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void adjustEventRevenueFromAWholeNumber() {
        // Makes the native token lookup return "tok-m", so the tracked event uses that token.
        NativeCalls.set("Sugar.getAdjustEventToken", "tok-m");
        Sugar.onAdjustEvent("Total_Ads_Revenue_m", "{\"value\":3,\"currency\":\"USD\"}");
        List<AdjustEvent> events = Adjust.getTrackedEvents();
        AdjustEvent event = events.get(events.size() - 1);
        assertEquals("tok-m", event.getEventToken());
        // A whole-number value of 3 becomes revenue 3.0; the delta of 0 requires an exact match.
        assertEquals(3.0, event.getRevenue(), 0);
        assertEquals("USD", event.getCurrency());
    }

    @Test
    public void hostIdsAndInAppReview() throws Exception {
        // The advertising id comes from a background task started with the game
        for (int i = 0; i < 200 && Sugar.getGoogleAdId() == null; i++) {
            // Polls for up to 2 s (200 x 10 ms), because the advertising id is filled in off the
            // main thread.
            Thread.sleep(10);
        }
        assertNotNull(Sugar.getGoogleAdId());
        String adjustId = Sugar.getAdjustId();
        assertNotNull(adjustId);
        // The Adjust id is the same on repeated reads.
        assertEquals(adjustId, Sugar.getAdjustId());

        Sugar.rateInApp();
        idle();
        assertTrue(ShadowLog.getLogsForTag("ReviewManager").stream().anyMatch(l -> l.msg.equals("completed")));
    }

    @Test
    public void notificationPermissionIsAskedAtMostThreeTimes() {
        // Four requests are made, so the test can show that the fourth one is ignored.
        for (int i = 0; i < 4; i++) {
            Sugar.requestNotificationPermission();
            idle();
        }
        // The count is kept in the "Sugar" preferences under push_req_count and stops at 3. Each
        // counted request also reports one Notification_request event.
        assertEquals(3, activity.getSharedPreferences("Sugar", Context.MODE_PRIVATE).getInt("push_req_count", 0));
        assertEquals(3, NativeCalls.calls("Sugar.reportSNEvent").stream()
                .filter(c -> c.arg(0).equals("Notification_request")).count());
        assertTrue(Sugar.isNotificationRejected());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // The rejected state follows the permission: once POST_NOTIFICATIONS is granted, it is
        // false.
        assertFalse(Sugar.isNotificationRejected());
    }

    @Test
    public void scheduledNotificationIsPostedAndCancelled() throws Exception {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Sugar.scheduleNotification(5, 60, "Lives", "Your lives are full", false);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // A 60 s delay puts the alarm more than 59 s ahead, which leaves room for the time the
        // test itself takes.
        assertTrue(alarm.triggerAtTime - System.currentTimeMillis() > 59_000);
        // Firing the alarm's PendingIntent by hand posts notification 5 with the given title.
        alarm.operation.send();
        idle();
        assertEquals("Lives", shadowOf(manager).getNotification(5).extras.getString("android.title"));

        Sugar.cancelNotification(5);
        // Cancelling removes both the pending alarm and any posted notification with that id.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertNull(shadowOf(manager).getNotification(5));
    }

    @Test
    public void signInAnswersThroughTheSessions() {
        ((SignInSession) activity.getSession(1)).signIn("42", "Ann", "ann@mail.example", "");
        Sugar.signInFacebook();
        idle();
        assertEquals("42", lastArg("onFacebookSignInRsp", 0));
        // Removes session 1, so signing out answers with an empty id.
        activity.registerSession(1, null);
        Sugar.signOutFacebook();
        idle();
        assertEquals("", lastArg("onFacebookSignInRsp", 0));

        Sugar.signInGoogle();
        idle();
        // Google sign-in still answers exactly once, here without a signed-in session.
        assertEquals(1, NativeCalls.count("Sugar.onGoogleSignInRsp"));
    }

    @Test
    public void haptics() {
        Sugar.vibrate();
        // vibrate() buzzes for 250 ms.
        assertEquals(250, ((ShadowVibrator) shadowOf(activity.getSystemService(android.os.Vibrator.class)))
                .getMilliseconds());
        Sugar.performHapticFeedback();
        // Haptic feedback is a long press on the game's frame layout.
        assertEquals(HapticFeedbackConstants.LONG_PRESS, shadowOf(activity.getFrameLayout()).lastHapticFeedbackPerformed());
    }

    @Test
    public void zipAssets() throws Exception {
        // readZipEntry returns the entry's bytes from game.zip, or null when the entry does not
        // exist.
        assertArrayEquals("1.0\n".getBytes(), Sugar.readZipEntry("config/version.txt", "game.zip"));
        assertNull(Sugar.readZipEntry("missing.txt", "game.zip"));
        assertTrue(Sugar.copyAssetToCache("config/version.txt", "game.zip"));
        // The copy keeps the entry's relative path under the cache directory; a missing entry
        // returns false.
        assertEquals("1.0\n", new String(Files.readAllBytes(new File(activity.getCacheDir(), "config/version.txt").toPath())));
        assertFalse(Sugar.copyAssetToCache("missing.txt", "game.zip"));
    }

    @Test
    public void pushTokenReachesTheGameOnceEachToken() {
        // The token stored under firebase_token at startup goes both to the game and to Adjust.
        String token = PreferenceManager.getDefaultSharedPreferences(activity).getString("firebase_token", "");
        assertEquals(token, lastArg("trackFirebaseToken", 0));
        assertTrue(ShadowLog.getLogsForTag("Adjust").stream().anyMatch(l -> l.msg.equals("push token " + token)));
        activity.initPushToken();
        idle();
        // Running initPushToken again with the same token does not send it a second time.
        assertEquals(1, NativeCalls.count("Sugar.trackFirebaseToken"));
    }

    @Test
    public void launchIntentOpensItsPage() {
        // A "page" extra is added to the push base URL before it is opened.
        controller.newIntent(new Intent().putExtra("page", "event/7"));
        idle();
        assertEquals("https://push.game.example/event/7", lastArg("openUrl", 0));
        // The data URI of a VIEW intent is opened exactly as given.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("sugar://shop")));
        idle();
        assertEquals("sugar://shop", lastArg("openUrl", 0));
    }
}
