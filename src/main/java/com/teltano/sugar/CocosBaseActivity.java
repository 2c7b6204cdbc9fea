/*
 * Bridges a Cocos2d-x game to Android services: saving images to the gallery, picking an image,
 * push tokens and notification permission, sign-in sessions, purchases, vibration and launch
 * links. Results go back to the engine as Sugar callbacks, queued with queueRunnable or posted
 * with runOnGLThread rather than called directly from system callbacks. The static instance field
 * is set in onCreate and cleared in onDestroy, and the static helpers (saveImage,
 * hasStoragePermission, requestStoragePermission) read it, so they depend on onCreate having
 * passed its early checks. Image saving picks a path by API level, and on old devices parks its
 * arguments in fields until the storage permission result arrives. onActivityResult routes each
 * request code to the image picker, the notifier or every registered session.
 */
package com.teltano.sugar;

import android.Manifest;
import android.Manifest.permission;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.documentfile.provider.DocumentFile;
import androidx.webkit.WebViewCompat;

import com.adjust.sdk.Adjust;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.utils.Logger;
import com.teltano.iap.GooglePayV2;
import com.teltano.stats.Stats;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;

import app.game.ActivityRunner;

import platform.AppRegistry;

import app.resources2.ActionListener;
import app.resources2.AppContext;
import app.resources2.AssetZipHelper;
import app.resources2.BundleConverter;

import social.DefaultSocialSession;
import social.SignInSession;
import social.SocialSession;
import notification.Notifier;
import startup.StartupInitializer;

public abstract class CocosBaseActivity extends ActivityRunner {
    private static final String TAG = "SugarActivity";
    /**
     * Set only once onCreate passes its task-root and native-library checks, and null before that
     * and after onDestroy; the static helpers dereference it without always checking.
     */
    public static CocosBaseActivity instance;
    private ActionListener adsInitializer;
    private String firebaseId;
    private SocialSession defaultSession;
    private SocialSession googleSession;
    /**
     * These three fields hold the arguments of a saveImage call that is waiting for the storage
     * permission; an empty or null pendingPath means nothing is pending.
     */
    private String pendingPath;
    private String pendingSubFolder;
    private String pendingFileName;
    /**
     * Static and true at start; each permission result sets it false and a handler post sets it
     * true again one second later, which isReady reports.
     */
    private static boolean ready = true;
    private notification.Notifier notifier;
    private String adId;
    /**
     * Maps account type to SocialSession; raw-typed, so reads need a cast.
     */
    private final SparseArray sessions = new SparseArray<>();
    /**
     * Null until onCreate runs, so getTouchSlop has a fallback.
     */
    private ViewConfiguration touchConfig = null;

    /**
     * Runs the advertising-id lookup on a background thread, because getAdvertisingIdInfo blocks
     * and cannot run on the main thread.
     */
    private static class AdIdFetchTask extends AsyncTask<CocosBaseActivity, Void, Void> {
        @Override
        protected Void doInBackground(CocosBaseActivity... args) {
            try {
                CocosBaseActivity act = args[0];
                AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(act);
                // The id is kept only when the user has not limited ad tracking; otherwise adId
                // stays null.
                if (!info.isLimitAdTrackingEnabled()) {
                    act.adId = info.getId();
                }
            } catch (Exception ex) {
                // Failure is only logged, so getAdId keeps returning null.
                Log.d("GoogleAdId", "Failed to get ad id:" + ex.getMessage());
            }
            return null;
        }
    }

    /**
     * Codes 100 and 200 are handled in onActivityResult and all other activity results go to the
     * sessions; 300 and 400 are handled in onRequestPermissionsResult.
     */
    private static final int NOTIFICATION_REQUEST_CODE = 200;
    private static final int FILE_CHOOSER_REQUEST_CODE = 100;
    private static final int STORAGE_PERMISSION_REQUEST_CODE = 300;
    private static final int NOTIFICATION_PERMISSION_REQUEST_CODE = 400;
    /**
     * Key in the "Sugar" preferences that counts notification permission prompts;
     * requestNotificationPermission stops asking once it reaches 3.
     */
    private static final String PREF_PUSH_REQUEST_COUNT = "push_req_count";

    public abstract String getStoreName();

    public String getAdId() {
        return adId;
    }

    public abstract String getChannel();

    public abstract String getAppKey();

    public abstract void onSdkEvent(int type);

    public String getAdjustId() {
        return Adjust.getAdid();
    }

    public int getLongPressTimeout() {
        return ViewConfiguration.getLongPressTimeout();
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isPaused() {
        // Inverse of isInForeground; onPause clears resumed.
        return !this.resumed;
    }

    public void initPushToken() {
        // Skips the token request when AppRegistry reports no app; success goes to onFirebaseToken
        // and failure is only passed to the disabled logger.
        if (!isFirebaseAvailable()) {
            return;
        }
        FirebaseMessaging.getInstance().getToken()
                .addOnSuccessListener(t -> onFirebaseToken(t))
                .addOnFailureListener(e -> onFirebaseTokenFailed(e));
    }

    public void scheduleNotifications(int id, int timer, String title, String message, boolean repeat) {
        // Goes through the lazily created Notifier, so no setup call is needed first.
        getNotifier().schedule(id, timer, title, message, repeat);
    }

    public void cancelNotifications(int id) {
        getNotifier().cancel(id);
    }

    public void signInGoogle() {
        // googleSession is created in onCreate, so this must not be called before that.
        googleSession.login();
    }

    public void signOutGoogle() {
        googleSession.logout();
    }

    /**
     * Returns null here; subclasses may override this and getOverridePath.
     */
    public String getOverrideUrl(String filePath) {
        return null;
    }

    public String getOverridePath(String filePath) {
        return null;
    }

    public abstract void notifyPaymentResult(int orderId, int status, String token, String sku, boolean isBazaar);

    public void notifyPaymentInvalid(String data) {
        // Reported as a failed payment with status -1 and message "payment_invalid".
        notifyPayResult(data, false, -1, "payment_invalid");
    }

    public static void saveImage(String filePath, String subFolder, String fileName) {
        // With no live activity the call returns without any image-saved callback.
        if (instance == null) {
            return;
        }
        // API 29 and up writes through MediaStore and needs no permission; below that the file is
        // written directly once the storage permission is held.
        if (Build.VERSION.SDK_INT >= 29) {
            saveImageViaMediaStore(instance, filePath, subFolder, fileName);
        } else if (hasStoragePermission()) {
            saveImageToPictures(instance, filePath, subFolder, fileName);
        } else {
            // The arguments are stored so onRequestPermissionsResult can replay the save after the
            // user answers.
            instance.pendingPath = filePath;
            instance.pendingSubFolder = subFolder;
            instance.pendingFileName = fileName;
            requestStoragePermission();
        }
    }

    private static void notifyFacebookSignInResult(String accessToken, String openId, String unionId, String info) {
        Sugar.onFacebookSignInRsp(accessToken, openId, unionId, info);
    }

    private static void notifyFirebaseToken(String source) {
        Sugar.trackFirebaseToken(source);
    }

    private static void notifyImageSavedCallback(int errorCode) {
        Sugar.onImageSaved(errorCode);
    }

    private static void notifyImagePickedCallback(String filePath, int errorCode) {
        Sugar.onImagePicked(filePath, errorCode);
    }

    public SocialSession getDefaultSession() {
        return defaultSession;
    }

    public String getFirebaseId() {
        return firebaseId;
    }

    public String getAppVersionInfo() {
        try {
            PackageManager pm = getPackageManager();
            String pkgName = getPackageName();
            PackageItemInfo appInfo = pm.getApplicationInfo(pkgName, 0);
            PackageInfo pkgInfo = pm.getPackageInfo(pkgName, 0);
            // Gives label, version name and version code, for example "Game 1.4.2(57)"; an empty
            // string comes back if the package lookup fails.
            return String.format("%s %s(%d)", appInfo.loadLabel(pm), pkgInfo.versionName, pkgInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public boolean isInForeground() {
        return resumed;
    }

    public void launchPurchaseFlow(String itemId) {
        GooglePayV2.pay(itemId);
    }

    /**
     * Copies filePath to Pictures/subFolder/fileName on external storage, then reports 0 on
     * success or 3 on an IOException through notifyImageSaved.
     */
    public static void saveImageToPictures(Context ctx, String filePath, String subFolder, String fileName) {
        int ret = 0;
        try {
            // destDir is the target file itself, not a folder; its parent folders are created when
            // the file does not exist yet.
            File destDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + File.separator + subFolder), fileName);
            if (!destDir.exists()) {
                destDir.getParentFile().mkdirs();
                destDir.createNewFile();
            }
            FileInputStream fileInputStream = new FileInputStream(filePath);
            FileOutputStream fileOutputStream = new FileOutputStream(destDir);
            AssetZipHelper.copy(fileInputStream, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            Uri uri = Uri.fromFile(destDir);
            // The media scanner broadcast makes the new file show up in gallery apps.
            CocosBaseActivity.instance.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        } catch (IOException e) {
            e.printStackTrace();
            ret = 3;
        }
        instance.notifyImageSaved(ret);
    }

    /**
     * Inserts a pending MediaStore row under Pictures/subFolder, streams the file into it, then
     * clears the pending flag; the callback gets 0 on success or 3 on an IOException.
     */
    public static void saveImageViaMediaStore(Context ctx, String filePath, String subFolder, String fileName) {
        int ret = 0;
        long currentTime = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + subFolder);
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        // Times are stored in seconds; with currentTime 5,000,000 ms the added and modified values
        // are 5,000 and the expiry is (5,000,000 + 86,400,000) / 1000 = 91,400, one day later.
        values.put(MediaStore.Images.ImageColumns.DATE_ADDED, currentTime / 1000);
        values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, currentTime / 1000);
        values.put(MediaStore.Images.ImageColumns.DATE_EXPIRES, (currentTime + 24 * 60 * 60 * 1000) / 1000);
        // IS_PENDING hides the item from other apps while it is written, and DATE_EXPIRES lets the
        // system remove it if it is never finished.
        values.put(MediaStore.Images.ImageColumns.IS_PENDING, 1);
        ContentResolver resolver = ctx.getContentResolver();
        Uri itemUri = null;
        try {
            itemUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            FileInputStream fileInputStream = new FileInputStream(filePath);
            OutputStream outputStream = resolver.openOutputStream(itemUri);
            AssetZipHelper.copy(fileInputStream, outputStream);
            // Clearing first makes the update touch only the pending flag and the expiry.
            values.clear();
            values.put(MediaStore.Images.ImageColumns.IS_PENDING, 0);
            values.putNull(MediaStore.Images.ImageColumns.DATE_EXPIRES);
            resolver.update(itemUri, values, null, null);
        } catch (IOException e) {
            ret = 3;
            // The half-written row is deleted only on API 30 and up; on API 29 it stays pending
            // until its expiry.
            if (Build.VERSION.SDK_INT >= 30) {
                resolver.delete(itemUri, null);
            }
        }
        instance.notifyImageSaved(ret);
    }

    private void notifyImageSaved(int errorCode) {
        // Queued so the engine callback does not run on the thread that did the saving.
        queueRunnable(() -> notifyImageSavedCallback(errorCode));
    }

    private void notifyImagePicked(String filePath, int errorCode) {
        queueRunnable(() -> notifyImagePickedCallback(filePath, errorCode));
    }

    /**
     * Stores the id, tags Crashlytics with it, sets it as an analytics property when that SDK
     * exists, then tells the engine on the GL thread.
     */
    private void onFirebaseIdReady(thinking.ThinkingAnalytics sdk, String id) {
        firebaseId = id;
        FirebaseCrashlytics.getInstance().setUserId(firebaseId);
        if (sdk != null) {
            sdk.setProperty("fir_instance_id", firebaseId);
        }
        runOnGLThread(Sugar::trackFirebaseAnalyticsId);
    }

    private static void resetPermissionReady() {
        ready = true;
    }

    public void onPushEvent(String data) {
    }

    public static boolean hasStoragePermission() {
        // Returns true below API 23, where permissions are granted at install, and from API 29,
        // where the MediaStore path is used; only in between is the runtime grant checked, through
        // instance.
        if (Build.VERSION.SDK_INT < 23 || Build.VERSION.SDK_INT >= 29 || instance.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    private void openNotificationSettings() {
        // Opens this app's notification settings page through the wrapper that ignores a null
        // intent.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivitySafely(this, intent);
    }

    public void restorePurchases() {
        GooglePayV2.restore();
    }

    public void performHapticFeedback() {
        // The haptic pulse is sent through the frame layout and skipped when it is null.
        View view = getFrameLayout();
        if (view != null) {
            view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        }
    }

    public void openNotificationSettingsOnUi() {
        // Hops to the UI thread because callers may run on the engine thread.
        runOnUiThread(() -> openNotificationSettings());
    }

    public void notifyFacebookSignIn(String accessToken, String openId, String unionId, String info) {
        queueRunnable(() -> notifyFacebookSignInResult(accessToken, openId, unionId, info));
    }

    public void notifyGoogleSignIn(String userId, String name, String email, String photoUrl) {
        // Queued like the other sign-in and payment results so Sugar receives it through
        // queueRunnable.
        queueRunnable(() -> Sugar.onGoogleSignInRsp(userId, name, email, photoUrl));
    }

    public void notifyPayResult(String data, boolean success, int status, String msg) {
        queueRunnable(new Runnable() {
            @Override
            public void run() {
                Sugar.onPayResult(data, success, status, msg);
            }
        });
    }

    public void notifyIapRestoreFinished() {
        queueRunnable(new Runnable() {
            @Override
            public void run() {
                Sugar.onIapRestoreFinish();
            }
        });
    }

    private void pickImage() {
        // The chosen image comes back to onActivityResult under FILE_CHOOSER_REQUEST_CODE.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResultSafely(this, intent, FILE_CHOOSER_REQUEST_CODE);
    }

    public void openImagePickerOnUi() {
        runOnUiThread(() -> pickImage());
    }

    private Notifier getNotifier() {
        // Created on first use and then reused for scheduling, cancelling and results.
        if (notifier == null) {
            notifier = new notification.Notifier(this);
        }
        return notifier;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Picker and notifier results are handled here and not passed on to any session.
        if (requestCode == FILE_CHOOSER_REQUEST_CODE) {
            handleImagePickResult(resultCode, data);
        } else if (requestCode == NOTIFICATION_REQUEST_CODE) {
            getNotifier().handleResult(data);
        } else {
            // Any other request code is forwarded to every registered session. Each one is
            // expected to ignore codes it did not start.
            for (int i = 0; i < sessions.size(); i++) {
                int key = sessions.keyAt(i);
                SocialSession session = (SocialSession) sessions.get(key);
                session.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Copies the picked image into the engine's writable folder and always reports once, with
     * error 0 or 1. With RESULT_OK but a null URI, no document or an empty name, it still reports
     * 0 with an empty path; any other result code besides cancel does the same.
     */
    private void handleImagePickResult(int resultCode, Intent data) {
        boolean pickSuccess = true;
        String dstImagePath = "";
        try {
            // A null data intent throws here, which the catch turns into error 1 with an empty
            // path.
            Uri uri = data.getData();
            switch (resultCode) {
                case Activity.RESULT_OK:
                    if (uri == null) {
                        break;
                    }
                    DocumentFile documentFile = DocumentFile.fromSingleUri(Cocos2dxActivity.getContext(), uri);
                    if (documentFile == null) {
                        break;
                    }
                    String displayName = documentFile.getName();
                    // The name is validated before it is joined into a file path.
                    if (!BundleConverter.isValidName(displayName)) {
                        pickSuccess = false;
                        break;
                    }
                    if (displayName.isEmpty()) {
                        break;
                    }
                    // The copy goes under the picked file's own name, so a same-named earlier pick
                    // is overwritten.
                    dstImagePath = Cocos2dxHelper.getCocos2dxWritablePath() + "/" + displayName;
                    FileOutputStream fos = new FileOutputStream(dstImagePath);
                    // This stream is used up by decoding only to check the size; the copy branch
                    // opens a fresh one.
                    InputStream measured = getContentResolver().openInputStream(uri);
                    Bitmap bm = BitmapFactory.decodeStream(measured);
                    measured.close();
                    if (bm != null) {
                        // The decoded size decides whether the original bytes are copied unchanged
                        // or the image is scaled and re-encoded; for example an 800x600 ARGB_8888
                        // bitmap is 800*600*4 = 1,920,000 bytes, which is over the limit, so it is
                        // re-encoded at full size since its scale works out to 1.
                        final int MAX_BUFFER = 1668000;
                        if (bm.getByteCount() > MAX_BUFFER) {
                            final int MAX_WIDTH = 1000;
                            final int MAX_HEIGHT = 1668;
                            // Taking the smaller of the two ratios keeps the aspect ratio and fits
                            // the image inside 1000x1668. For example, a 3000x4000 image gives
                            // min(0.333, 0.417) = 0.333, so the result is 1000x1333. The scale is
                            // capped at 1, so an image that already fits keeps its size.
                            float scale = Math.min(1f, Math.min(MAX_WIDTH / (float) (bm.getWidth()), MAX_HEIGHT / (float) (bm.getHeight())));
                            int targetWidth = (int) (bm.getWidth() * scale);
                            int targetHeight = (int) (bm.getHeight() * scale);
                            Bitmap compressed = Bitmap.createScaledBitmap(bm, targetWidth, targetHeight, false);
                            // Output is JPEG at quality 80 whatever the source format or file name
                            // extension.
                            compressed.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                        } else {
                            AssetZipHelper.copy(getContentResolver().openInputStream(uri), fos);
                        }
                    } else {
                        // The destination file was already opened, so an empty file stays at
                        // dstImagePath while error 1 is reported.
                        pickSuccess = false;
                    }
                    // The copy branch has closed it already; closing again does nothing.
                    fos.close();
                    break;
                case Activity.RESULT_CANCELED:
                    // A cancelled picker reports error 1 with an empty path.
                    pickSuccess = false;
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            dstImagePath = "";
            pickSuccess = false;
        } finally {
            // Running in finally guarantees one callback per result, even after an exception.
            notifyImagePicked(dstImagePath, pickSuccess ? 0 : 1);
        }
    }

    /**
     * Only compares against the saved "firebase_token" entry, empty by default; storing the new
     * token is left to onFirebaseToken.
     */
    private boolean checkTokenChanged(String token) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String lastToken = preferences.getString("firebase_token", "");
        boolean changed = !lastToken.equals(token);
        logDebug((changed ? "new token" : "token not changed") + "(oldToken:" + lastToken + ")");
        return changed;
    }

    private void onFirebaseToken(String token) {
        logDebug("retrieve token successful : " + token);
        // Adjust, the stored copy and the engine are updated only for a non-empty token that
        // differs from the stored one.
        if (!TextUtils.isEmpty(token) && checkTokenChanged(token)) {
            Adjust.setPushToken(token, this);
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            preferences.edit().putString("firebase_token", token).apply();
            runOnGLThread(() -> notifyFirebaseToken(token));
        }
        // The analytics SDK gets the token on every call, changed or not.
        thinking.ThinkingAnalytics sdk = getSdkInstance();
        if (sdk != null && sdk.isEnabled()) {
            sdk.setPushToken(token);
        }
    }

    private static void onFirebaseTokenFailed(Exception e) {
        logDebug("FirebaseMessaging token failed: " + e.getMessage());
    }

    private static void logDebug(String text) {
        // Debug output is disabled.
    }

    private int getPushRequestCount() {
        // Stored in the "Sugar" preferences file, while the push token uses the default
        // preferences.
        return getPrefs().getInt(PREF_PUSH_REQUEST_COUNT, 0);
    }

    private void incrementPushRequestCount() {
        getPrefs().edit().putInt(PREF_PUSH_REQUEST_COUNT, getPushRequestCount() + 1).apply();
    }

    private SharedPreferences getPrefs() {
        return getSharedPreferences("Sugar", MODE_PRIVATE);
    }

    public static void requestStoragePermission() {
        // Below API 23 nothing is requested, since such devices grant the permission at install.
        if (Build.VERSION.SDK_INT >= 23) {
            instance.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A second copy of the activity that is not the task root stops here, leaving instance and
        // the sessions untouched.
        if (!isTaskRoot()) {
            return;
        }
        // Without the native libraries the game cannot run, so an error screen is started and this
        // activity finishes.
        if (!nativeLibrariesLoaded) {
            startActivitySafely(this, new Intent(this, AppDamageActivity.class));
            finish();
            return;
        }
        instance = this;
        // Disabling splitting and multi-touch keeps the engine to one touch at a time.
        mFrameLayout.setMotionEventSplittingEnabled(false);
        getGLSurfaceView();
        Cocos2dxGLSurfaceView.setMultipleTouchEnabled(false);
        getGLSurfaceView().setKeepScreenOn(true);
        defaultSession = new DefaultSocialSession(this);
        // Account type 1 gets activity results forwarded through sessions; googleSession is kept
        // in its own field and is not in sessions, so the forwarding loop does not reach it.
        registerSession(1, new SignInSession(this, this::notifyFacebookSignIn));
        googleSession = new SignInSession(this, this::notifyGoogleSignIn);
        touchConfig = ViewConfiguration.get(this);
        // Runs in the background, so getAdId returns null until it finishes.
        new AdIdFetchTask().execute(this);
        StartupInitializer.init(this);
        thinking.ThinkingAnalytics sdk = getSdkInstance();
        if (isFirebaseAvailable()) {
            // The listener uses the SDK fetched once here, not a later one.
            FirebaseAnalytics.getInstance(this).getAppInstanceId().addOnSuccessListener(id -> onFirebaseIdReady(sdk, id));
        }
        if (sdk != null && sdk.isEnabled()) {
            Sugar.initThinkingUserProperties();
        }
        reportWebViewInfo();
        initPushToken();
        // A notification click is counted before the intent's link is handled.
        handleNotificationIntent(getIntent());
        handleLaunchIntent(getIntent());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // ready stays false from here until the delayed reset below.
        ready = false;
        switch (requestCode) {
            case STORAGE_PERMISSION_REQUEST_CODE:
                // The save is replayed only when one was parked; a denial reports error 2.
                if (pendingPath != null && !pendingPath.isEmpty()) {
                    if (hasStoragePermission()) {
                        saveImageToPictures(instance, pendingPath, pendingSubFolder, pendingFileName);
                    } else {
                        notifyImageSaved(2);
                    }
                    // Cleared so a later permission result cannot replay the same save.
                    pendingPath = "";
                    pendingSubFolder = "";
                    pendingFileName = "";
                }
                break;
            case NOTIFICATION_PERMISSION_REQUEST_CODE:
                logDebug("notification granted => " + hasNotificationPermission());
                if (hasNotificationPermission()) {
                    Stats.onEvent("Notification_granted");
                } else {
                    Stats.onEvent("Notification_rejected");
                }
                break;
        }
        // One second after each permission result, ready goes back to true.
        handler.postDelayed(() -> resetPermissionReady(), 1000);
    }

    protected boolean isFirebaseAvailable() {
        // True when AppRegistry lists at least one app for this context.
        return !AppRegistry.getApps(this).isEmpty();
    }

    protected void initRemoteConfig(int defaultResId) {
        if (!isFirebaseAvailable()) {
            return;
        }
        com.google.firebase.remoteconfig.a_2 remoteConfig = com.google.firebase.remoteconfig.a_2.l();
        config.RemoteConfigSettings settings = new config.RemoteConfigSettings.Builder()
                .setMinimumFetchInterval(3600)
                .build();
        remoteConfig.y(settings);
        remoteConfig.A(defaultResId);
        remoteConfig.g();
        remoteConfig.i()
                .addOnCompleteListener(task -> onRemoteConfigFetched(task));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void onRemoteConfigFetched(Task<?> task) {
        // Runs the ads initializer whether the fetch worked or not, and only if setAdsInitializer
        // was called before the fetch finished.
        Log.d(TAG, "firebase remote config fetched, initializeAds");
        if (adsInitializer != null) {
            adsInitializer.execute();
        }
    }

    public void setAdsInitializer(ActionListener initializer) {
        adsInitializer = initializer;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared after super.onPause, so isPaused is true from here.
        resumed = false;
    }

    public boolean hasNotificationPermission() {
        // Below API 33 notifications need no runtime permission.
        if (Build.VERSION.SDK_INT < 33) return true;
        return checkSelfPermission(permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every touch is reported to DetectTouchUtils before normal dispatch.
        DetectTouchUtils.activityOnTouch("org.coco2dx", event);
        return super.dispatchTouchEvent(event);
    }

    public void requestNotificationPermission() {
        if (hasNotificationPermission()) return;
        // When the system says a rationale should be shown, nothing is asked.
        if (shouldShowRequestPermissionRationale(permission.POST_NOTIFICATIONS)) {
            logDebug("shouldShowRequestPermissionRationale => true");
            return;
        }
        // At most three prompts ever: after the third request the stored count is 3 and later
        // calls do nothing.
        if (getPushRequestCount() < 3) {
            requestPermissions(new String[]{permission.POST_NOTIFICATIONS}, NOTIFICATION_PERMISSION_REQUEST_CODE);
            incrementPushRequestCount();
            Stats.onEvent("Notification_request");
        }
    }

    private boolean openPageUrl(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return false;
        }
        // Input not starting with "http" (which also covers "https") is treated as a path under a
        // fixed base address, so "event/7" becomes that base followed by "event/7"; only empty
        // input returns false.
        uri = uri.trim();
        if (!uri.startsWith("http")) {
            uri = "https://push.game.example/" + uri;
        }
        openUrl(uri);
        return true;
    }

    protected void handleLaunchIntent(Intent intent) {
        // Checks in order the "page" extra, the analytics SDK's push page, then the intent data,
        // and opens only the first non-empty one.
        if (intent == null) {
            return;
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("page"))) {
            if (openPageUrl(intent.getStringExtra("page"))) {
                return;
            }
        }
        thinking.ThinkingAnalytics sdk = getSdkInstance();
        if (sdk != null && sdk.isEnabled()) {
            String param = sdk.getPushPage(intent);
            if (openPageUrl(param)) {
                return;
            }
        }
        String uri = intent.getDataString();
        if (!TextUtils.isEmpty(uri)) {
            openUrl(uri);
        }
    }

    private void reportWebViewInfo() {
        // "none" and "0.0" are reported when no WebView package is found.
        String packageName = "none";
        String versionName = "0.0";
        PackageInfo webViewPackage = WebViewCompat.getCurrentWebViewPackage(this);
        if (webViewPackage != null) {
            packageName = webViewPackage.packageName;
            versionName = webViewPackage.versionName;
        }
        try {
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            crashlytics.setCustomKey("webview_package", packageName);
            crashlytics.setCustomKey("webview_version", versionName);
        } catch (IllegalStateException ex) {
            Log.d(TAG, ex.getMessage());
        }
    }

    private void handleNotificationIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // Only intents carrying "taskId" count as notification clicks; "sTaskId" may be missing
        // and is then put as null.
        if (!intent.hasExtra("taskId")) {
            return;
        }
        Bundle params = new Bundle();
        params.putString("taskId", intent.getStringExtra("taskId"));
        params.putString("sTaskId", intent.getStringExtra("sTaskId"));
        Stats.onEvent("Notification_click", params);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents that reach a running activity get the same click tracking and link handling as
        // in onCreate.
        handleNotificationIntent(intent);
        handleLaunchIntent(intent);
    }

    public void vibrateShort() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            // 250 ms at amplitude 40 on a 1 to 255 scale; below API 26 only the duration can be
            // set.
            VibrationEffect effect = VibrationEffect.createOneShot(250, 40);
            vibrator.vibrate(effect);
        } else {
            vibrator.vibrate(250);
        }
    }

    /**
     * createOneShot throws IllegalArgumentException for a non-positive duration or an amplitude
     * outside 1 to 255 other than the default constant; such errors are caught and logged.
     */
    public void vibrateOneShot(long duration, int amplitude) {
        try {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            if (Build.VERSION.SDK_INT >= 26) {
                VibrationEffect effect = VibrationEffect.createOneShot(duration, amplitude);
                vibrator.vibrate(effect);
            } else {
                vibrator.vibrate(duration);
            }
        } catch (Exception ex) {
            Log.d("VibrationEffect", "Failed to create one shot:" + ex.getMessage());
        }
    }

    long getAvailableStorageBytes() {
        // Free bytes on the external storage root, as StatFs reports them.
        StatFs fs = new StatFs(android.os.Environment.getExternalStorageDirectory().getAbsolutePath());
        return fs.getAvailableBytes();
    }

    @Override
    protected void onDestroy() {
        // Cleared only when it points at this activity, so a copy that returned early in onCreate
        // does not clear the live one.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    public long getCacheAgeMillis(String uri) {
        return 0;
    }

    public void openUrl(String uri) {
        // Queued so Sugar.openUrl runs through queueRunnable like the other engine calls.
        queueRunnable(new Runnable() {
            @Override
            public void run() {
                Sugar.openUrl(uri);
            }
        });
    }

    public void openAppSettings() {
        // Runs on the UI thread and opens this app's details page in system settings; any
        // exception is printed and ignored.
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Uri uri = Uri.parse("package:" + instance.getPackageName());
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
                    // This call binds to the startActivitySafely declared inside this Runnable,
                    // which does not call detectAdClick.
                    startActivitySafely(CocosBaseActivity.this, intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            public static void startActivitySafely(Context context, Intent intent) {
                Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
                if (intent == null) return;
                context.startActivity(intent);
            }
        });
    }

    public int getTouchSlop() {
        if (touchConfig != null) {
            return touchConfig.getScaledTouchSlop();
        }
        // Fallback of 10 when onCreate has not set touchConfig yet.
        return 10;
    }

    public static void startActivityForResultSafely(Activity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        // A null intent is ignored; otherwise it goes to detectAdClick before being started for a
        // result.
        if (intent == null) return;
        BrandSafetyUtils.detectAdClick(intent, "org.coco2dx");

        activity.startActivityForResult(intent, requestCode);
    }

    public static void startActivitySafely(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        // Same as the for-result wrapper, but for a plain start from any Context.
        if (intent == null) return;
        BrandSafetyUtils.detectAdClick(intent, "org.coco2dx");

        context.startActivity(intent);
    }

    /**
     * Registering a session under an account type that is already used replaces the earlier one.
     */
    public void registerSession(int accountType, SocialSession session) {
        sessions.put(accountType, session);
    }

    public SocialSession getSession(int accountType) {
        // Returns null when no session is registered for the account type.
        return (SocialSession) sessions.get(accountType);
    }

    public FrameLayout getFrameLayout() {
        return mFrameLayout;
    }

    thinking.ThinkingAnalytics getSdkInstance() {
        // May return null, so callers check it before use.
        return AppContext.getInstance().getThinkingAnalytics();
    }
}
