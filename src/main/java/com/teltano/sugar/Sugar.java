/*
 * Static bridge between the native game layer and Android. The native declarations are implemented
 * in native code and serve as queries, reports and result callbacks. The public static methods
 * expose device information, store, sharing, notification and analytics services. Almost every
 * method works through the shared CocosBaseActivity.instance: some return a default or do nothing
 * when it is null, while others dereference it directly. Work that touches views, dialogs or other
 * apps is posted to the UI thread, analytics fans out to Firebase, Adjust, ThinkingAnalytics and
 * FacebookTracker, and links to other apps go through launchIntentSafely.
 */
package com.teltano.sugar;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.safedk.android.utils.Logger;
import com.teltano.iap.GooglePayV2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

import social.SocialSession;
import thinking.ThinkingAnalytics;
import ads.adapter.AdjustTracker;
import app.resources2.AssetZipHelper;
import app.resources2.BundleConverter;
import app.resources2.FacebookTracker;

public class Sugar {
    /**
     * These are declared native, so each call crosses into the native game library, and a missing
     * native implementation fails with UnsatisfiedLinkError at the call.
     */
    public static native void onFacebookSignInRsp(String userId, String name, String email, String photoUrl);
    public static native void onGoogleSignInRsp(String userId, String name, String email, String photoUrl);
    public static native void onImageSaved(int errorCode);
    public static native void onImagePicked(String filePath, int errorCode);
    public static native boolean isInstallReferrerReported();
    public static native String getPrivacyUrl();
    public static native void openUrl(String url);
    public static native void reportSNEvent(String eventName);
    public static native void reportSNEventWithParams(String eventName, String params);
    public static native boolean shouldReportAdRevenueWithinNDays(String networkName, int days);
    public static native String getAdjustEventToken(String eventName);
    public static native int getUserId();
    public static native String getUserToken();
    public static native void trackFirebaseToken(String token);
    public static native void trackFirebaseAnalyticsId();
    public static native boolean isMusicOn();
    public static native void initThinkingUserProperties();
    public static native void reportInstallReferrer(String referrer);
    public static native int getIapItemType(String skuId);
    public static native String[] getIapItems();
    public static native boolean shouldReportFacebook(String eventName);

    //======================
    // purchase callbacks
    //======================
    static native void onPayResult(String productId, boolean pending, int state, String message);
    static native void onIapRestoreFinish();

    /**
     * Skips a null intent. Any exception from startActivity, such as ActivityNotFoundException,
     * propagates to the caller, and openInstagramProfile relies on that for its fallback.
     */
    public static void startActivitySafely(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }

        context.startActivity(intent);
    }

    //=============================
    //            Thinking
    //=============================
    private static ThinkingAnalytics getThinkingInstance() {
        // Returns null when no activity exists. Each Thinking call below then skips its work, and
        // getThinkingDistinctId returns an empty string.
        CocosBaseActivity activity = CocosBaseActivity.instance;
        if (activity != null) {
            return activity.getSdkInstance();
        }
        return null;
    }

    private static void identifyThinking(final ThinkingAnalytics analytics, final String value) {
        analytics.identify(value);
    }

    private static void setThinkingDoubleProperty(final ThinkingAnalytics analytics, final String id, final double value) {
        analytics.setDoubleProperty(id, value);
    }

    private static void setThinkingIntProperty(final ThinkingAnalytics analytics, final String id, final int value) {
        analytics.setIntProperty(id, value);
    }

    private static void setThinkingStringProperty(final ThinkingAnalytics analytics, final String id, final String value) {
        analytics.setStringProperty(id, value);
    }

    private static void fetchFirebaseInstallationToken() {
        // Needs a live activity, because the token request later posts its dialog or toast to it.
        AnalyticsHelper.requestInstallationToken(CocosBaseActivity.instance);
    }

    private static void showThinkingDeviceIdDialog(final ThinkingAnalytics analytics) {
        analytics.showDeviceIdDialog(CocosBaseActivity.instance);
    }

    // ============================
    //  meta calls
    // ============================
    private static void loginFacebook() {
        // Looks up the session for account type 1. When it is absent, an empty sign-in result is
        // reported through notifyFacebookSignIn, so the request is not left unanswered.
        SocialSession fb = CocosBaseActivity.instance.getSession(1);
        if (fb != null) {
            fb.login();
        } else {
            CocosBaseActivity.instance.notifyFacebookSignIn("", "", "", "");
        }
    }

    // ============================
    //  Google calls
    // ============================
    private static void loginGoogle() {
        // The Google sign-in flow lives entirely in CocosBaseActivity.
        CocosBaseActivity.instance.signInGoogle();
    }

    // ============================
    //  Facebook calls
    // ============================
    private static void logoutFacebook() {
        // Logging out without a session reports the same empty sign-in result as a login without a
        // session.
        SocialSession fb = CocosBaseActivity.instance.getSession(1);
        if (fb != null) {
            fb.logout();
        } else {
            CocosBaseActivity.instance.notifyFacebookSignIn("", "", "", "");
        }
    }

    private static void logoutGoogle() {
        CocosBaseActivity.instance.signOutGoogle();
    }

    /**
     * Drops the runnable when no activity exists. Otherwise runOnUiThread runs it on the UI
     * thread, at once if the caller is already there.
     */
    private static void runOnMainThread(Runnable runnable) {
        Activity activity = CocosBaseActivity.instance;
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }

    /**
     * Starts an intent only through apps other than this one, so the game never handles its own
     * links. Failures from PackageManager or from starting the activity are logged and swallowed.
     */
    private static void launchIntentSafely(Intent intent) {
        try {
            ArrayList<Intent> targetIntents = new ArrayList<Intent>();
            Set<String> appPackages = new HashSet<String>();

            // Look for all targets the user has, specifically ignoring our PackageName
            // (so this fails if we are the only way something can be handled)
            final PackageManager pm = CocosBaseActivity.instance.getPackageManager();
            // Each other matching package gets its own copy of the intent pinned to that package,
            // and its name goes into appPackages for the default check below.
            List<ResolveInfo> activities = pm.queryIntentActivities(intent, 0);
            for (ResolveInfo ri : activities) {
                if (!ri.activityInfo.packageName.equals(CocosBaseActivity.instance.getPackageName())) {
                    Intent target = new Intent(intent);
                    target.setPackage(ri.activityInfo.packageName);
                    appPackages.add(ri.activityInfo.packageName);
                    targetIntents.add(target);
                }
            }

            // When several apps match and none is set as default, the platform resolves to its own
            // chooser. That chooser's package is not in appPackages, so this case falls through to
            // the chooser built below.
            ResolveInfo systemDefault = pm.resolveActivity(intent, 0);

            // No point showing a dialog with only our app to select from
            if (systemDefault == null || appPackages.isEmpty()) {
                return;
            }

            // The default handler is one of the other apps: start the intent directly
            if (appPackages.contains(systemDefault.activityInfo.packageName)) {
                startActivitySafely(CocosBaseActivity.instance, intent);
                return;
            }

            // Otherwise let the user choose among the other apps
            Intent chooser = Intent.createChooser(targetIntents.remove(0), "");
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                    targetIntents.toArray(new Parcelable[0]));
            startActivitySafely(CocosBaseActivity.instance, chooser);
        } catch (Exception e) {
            Log.e("Sugars", "startActivity", e);
        }
    }

    public static void cancelNotification(int id) {
        CocosBaseActivity.instance.cancelNotifications(id);
    }

    public static void consumePurchase(String packageName) {
        CocosBaseActivity.instance.onPushEvent(packageName);
    }

    public static boolean copyAssetToCache(String fileName, String assetZipFile) {
        return AssetZipHelper.copyAsset(CocosBaseActivity.instance, fileName, assetZipFile);
    }

    /**
     * Only finish is posted to the UI thread. The activity is read again inside the runnable, when
     * it actually runs.
     */
    public static void exit() {
        CocosBaseActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CocosBaseActivity.instance.finish();
            }
        });
    }

    public static String getAdjustId() {
        return CocosBaseActivity.instance.getAdjustId();
    }

    public static String getBuild() {
        return CocosBaseActivity.instance.getAppKey();
    }

    /**
     * Reads the UMENG_CHANNEL meta-data entry of this package. Only a missing package maps to an
     * empty string, and a missing key yields null from Bundle.getString.
     */
    public static String getChannel() {
        final PackageManager pm = CocosBaseActivity.instance.getPackageManager();
        ApplicationInfo appInfo;
        try {
            appInfo = pm.getApplicationInfo(
                    CocosBaseActivity.instance.getPackageName(),
                    PackageManager.GET_META_DATA);
            return appInfo.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    /**
     * Price data for a product id comes from GooglePayV2, and getMicroPrice and getPrice delegate
     * to it the same way.
     */
    public static String getCurrencyCode(String productId) {
        return GooglePayV2.getCurrencyCode(productId);
    }

    /**
     * Returns null, not an empty string, when no activity exists.
     */
    public static String getFirebaseAnalyticsID() {
        CocosBaseActivity activity = CocosBaseActivity.instance;
        if (activity == null) {
            return null;
        }
        return activity.getFirebaseId();
    }

    public static long getFreeDiskSpaceInBytes() {
        return CocosBaseActivity.instance.getAvailableStorageBytes();
    }

    public static String getGoogleAdId() {
        return CocosBaseActivity.instance.getAdId();
    }

    /**
     * Remote Config reads go through AnalyticsHelper, so failures give 0 here and an empty string
     * in getStringConfig.
     */
    public static int getIntConfig(String key) {
        return AnalyticsHelper.getRemoteConfigInt(key);
    }

    /**
     * Falls back to 400 when there is no activity to ask.
     */
    public static int getLongPressTimeOut() {
        CocosBaseActivity activity = CocosBaseActivity.instance;
        if (activity != null) {
            return activity.getLongPressTimeout();
        }
        return 400;
    }

    public static long getMicroPrice(String productId) {
        return GooglePayV2.getPriceMicro(productId);
    }

    public static String getModel() {
        return BundleConverter.getModel();
    }

    /**
     * Reports only the active network. A connected Wi-Fi network gives wifi and mobile data gives
     * mobile. Any other connected type gives other, and no network or an unconnected one gives
     * offline.
     */
    public static String getNetworkStatus() {
        ConnectivityManager cm = (ConnectivityManager) CocosBaseActivity.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if ((info != null) && info.isConnected()) {
            int type = info.getType();
            if (type == ConnectivityManager.TYPE_WIFI) {
                return "wifi";
            } else if (type == ConnectivityManager.TYPE_MOBILE) {
                return "mobile";
            }
            return "other";
        }
        return "offline";
    }

    /**
     * Returns the API level as a decimal string, so 33 becomes "33".
     */
    public static String getOsVersion() {
        return "" + Build.VERSION.SDK_INT;
    }

    public static String getPackage() {
        return CocosBaseActivity.instance.getPackageName();
    }

    public static String getPrice(String productId) {
        return GooglePayV2.getPrice(productId);
    }

    /**
     * Falls back to 10 when there is no activity to ask.
     */
    public static float getScaledTouchSlop() {
        CocosBaseActivity activity = CocosBaseActivity.instance;
        if (activity != null) {
            return activity.getTouchSlop();
        }
        return 10;
    }

    public static String getStringConfig(String key) {
        return AnalyticsHelper.getRemoteConfigString(key);
    }

    /**
     * An empty string means no ThinkingAnalytics instance was available.
     */
    public static String getThinkingDistinctId() {
        String distinctId = "";
        ThinkingAnalytics analytics = getThinkingInstance();
        if (analytics != null) {
            distinctId = analytics.getDistinctId();
        }
        return distinctId;
    }

    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    public static String getVersion() {
        return CocosBaseActivity.instance.getVersionName();
    }

    /**
     * Only NameNotFoundException maps to false.
     */
    public static boolean isAppInstalled(String packageName) {
        final PackageManager pm = CocosBaseActivity.instance.getPackageManager();
        try {
            pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    public static boolean isIapEnabled() {
        return false;
    }

    /**
     * Before API 33 there is no runtime notification permission, so this returns false there. It
     * also returns false when no activity exists.
     */
    public static boolean isNotificationRejected() {
        if (Build.VERSION.SDK_INT >= 33) {
            CocosBaseActivity activity = CocosBaseActivity.instance;
            if (activity != null) {
                return !activity.hasNotificationPermission();
            }
        }
        return false;
    }

    /**
     * Tracks an Adjust event; a non-empty JSON object in {@code data} is passed on as event parameters.
     */
    public static void onAdjustEvent(String tokenName, String data) {
        // Empty or null data tracks a bare event through Adjust directly. Any other data goes
        // through AdjustTracker with a Bundle.
        if (TextUtils.isEmpty(data)) {
            Adjust.trackEvent(new AdjustEvent(tokenName));
        } else {
            Bundle bundle = null;
            try {
                // If data is not valid JSON, the constructor throws before the bundle is created,
                // so AdjustTracker receives a null bundle.
                JSONObject payload = new JSONObject(data);

                bundle = new Bundle();
                Iterator<String> iterator = payload.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    Object obj = payload.opt(key);
                    // Integer values stay ints and every other number becomes a double, so a long
                    // such as 10000000000 arrives as 1.0E10. Other values are stored in their
                    // string form, and empty strings are left out. For example,
                    // {"lvl":3,"rev":1.5,"src":""} yields lvl=3 as an int and rev=1.5 as a double,
                    // with src omitted.
                    if (obj instanceof Integer) {
                        bundle.putInt(key, (Integer) obj);
                    } else if (obj instanceof Number) {
                        Number num = (Number) obj;
                        bundle.putDouble(key, num.doubleValue());
                    } else {
                        String str = payload.optString(key);
                        if (!TextUtils.isEmpty(str)) {
                            bundle.putString(key, str);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AdjustTracker.trackEvent(tokenName, bundle);
        }
    }

    /**
     * Posts to the UI thread, and the JSON is converted to a Bundle only when the runnable runs.
     */
    public static void onFacebookEvent(final String eventName, final String json) {
        runOnMainThread(() -> logFacebookEvent(eventName, json));
    }

    public static void onFirebaseEvent(String eventName) {
        AnalyticsHelper.logFirebaseEvent(eventName);
    }

    /**
     * The JSON string is converted to a Bundle on the caller's thread before the event is logged.
     */
    public static void onFirebaseEvent(String eventName, String json) {
        AnalyticsHelper.logFirebaseEventWithParams(eventName, BundleConverter.toBundle(json));
    }

    /**
     * The instance is looked up on the calling thread and captured, so the event is dropped if
     * none exists at call time.
     */
    public static void onThinkingEvent(final String eventName) {
        final ThinkingAnalytics analytics = getThinkingInstance();
        if (analytics != null) {
            runOnMainThread(() -> trackThinkingEvent(analytics, eventName));
        }
    }

    /**
     * The JSON is parsed only when the posted runnable runs, so a malformed string shows up there
     * as a logged warning and not to the caller.
     */
    public static void onThinkingEvent(final String eventName, final String json) {
        final ThinkingAnalytics analytics = getThinkingInstance();
        if (analytics != null) {
            runOnMainThread(() -> trackThinkingEventWithJson(analytics, eventName, json));
        }
    }

    /**
     * Runs the app-link check and the launch on the UI thread; openFbPage and openInstagram follow
     * the same pattern.
     */
    public static void openFbGroup(final String groupId, final String urlName) {
        CocosBaseActivity.instance.runOnUiThread(() -> openFacebookGroup(groupId, urlName));
    }

    public static void openFbPage(final String pageId, final String urlName) {
        CocosBaseActivity.instance.runOnUiThread(() -> openFacebookPage(pageId, urlName));
    }

    public static void openInstagram(final String userName) {
        CocosBaseActivity.instance.runOnUiThread(() -> openInstagramProfile(userName));
    }

    /**
     * Any URL scheme is accepted, and launchIntentSafely decides which app other than this one
     * opens it.
     */
    public static void openLink(final String url) {
        CocosBaseActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                launchIntentSafely(intent);
            }
        });
    }

    /**
     * Only API 33 and above act, by asking the activity to open its notification settings.
     */
    public static void openNotificationSetting() {
        if (Build.VERSION.SDK_INT >= 33) {
            CocosBaseActivity activity = CocosBaseActivity.instance;
            if (activity != null) {
                activity.openNotificationSettingsOnUi();
            }
        }
    }

    public static void openSetting() {
        CocosBaseActivity activity = CocosBaseActivity.instance;
        if (activity != null) {
            activity.openAppSettings();
        }
    }

    public static void openSubscriptionManager() {
        CocosBaseActivity activity = CocosBaseActivity.instance;
        if (activity == null) {
            return;
        }
    }

    public static void pay(String itemId) {
        CocosBaseActivity.instance.launchPurchaseFlow(itemId);
    }

    public static void performHapticFeedback() {
        CocosBaseActivity activity = CocosBaseActivity.instance;
        if (activity != null) {
            activity.performHapticFeedback();
        }
    }

    public static void pickImage() {
        CocosBaseActivity activity = CocosBaseActivity.instance;
        if (activity != null) {
            activity.openImagePickerOnUi();
        }
    }

    /**
     * The store link is built from this app's own package name and routed through
     * launchIntentSafely, which ignores this app as a handler.
     */
    public static void rateApp() {
        CocosBaseActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + CocosBaseActivity.instance.getPackageName()));
                launchIntentSafely(intent);
            }
        });
    }

    /**
     * In-app review runs in two asynchronous steps. requestReviewFlow obtains a ReviewInfo, and
     * only on success is launchReviewFlow started on the current activity. A failed request is
     * logged and nothing is shown.
     */
    public static void rateInApp() {
        CocosBaseActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Context ctx = Cocos2dxActivity.getContext();
                ReviewManager reviewManager = ReviewManagerFactory.create(ctx);
                reviewManager.requestReviewFlow().addOnCompleteListener((task) -> {
                    if (task.isSuccessful()) {
                        // We got the ReviewInfo object
                        ReviewInfo reviewInfo = task.getResult();
                        Task<Void> flow = reviewManager.launchReviewFlow(CocosBaseActivity.instance, reviewInfo);
                        // Completion is only logged, whatever the flow's outcome.
                        flow.addOnCompleteListener(flowTask -> logReviewCompleted(flowTask));
                    } else {
                        // There was some problem, log the error.
                        Log.e("ReviewManager", "error: " + task.getException().getMessage());
                    }
                });
            }

            private static void logReviewCompleted(Task task) {
                Log.e("ReviewManager", "completed");
            }
        });
    }

    /**
     * Returns null when reading the entry throws an IOException.
     */
    public static byte[] readZipEntry(String fileName, String assetZipFile) {
        try {
            return AssetZipHelper.readEntry(CocosBaseActivity.instance, fileName, assetZipFile);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Only API 33 and above request the permission, on the UI thread. Older versions and a missing
     * activity do nothing.
     */
    public static void requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= 33) {
            Activity activity = CocosBaseActivity.instance;
            if (activity != null) {
                activity.runOnUiThread(() -> showNotificationPermissionDialog());
            }
        }
    }

    public static void restorePurchase() {
        CocosBaseActivity.instance.restorePurchases();
    }

    /**
     * Only checks that an activity exists, since saveImage itself is static.
     */
    public static void saveImageToGallery(String imagePath, String subFolder, String fileName) {
        if (CocosBaseActivity.instance != null) {
            CocosBaseActivity.saveImage(imagePath, subFolder, fileName);
        }
    }

    public static void scheduleNotification(int id, int timer, String title, String message, boolean repeat) {
        CocosBaseActivity.instance.scheduleNotifications(id, timer, title, message, repeat);
    }

    /**
     * Opens a mail composer with the app version info as the subject. It goes through
     * launchIntentSafely, so a mail app other than this one handles it.
     */
    public static void sendFeedback() {
        CocosBaseActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:support@mail.example"));
                intent.putExtra(Intent.EXTRA_SUBJECT, CocosBaseActivity.instance.getAppVersionInfo());

                launchIntentSafely(intent);
            }
        });
    }

    public static void setFirebaseUserProperty(String key, String value) {
        AnalyticsHelper.setFirebaseUserProperty(key, value);
    }

    /**
     * Proceeds only when the tracker allows a push token, and then passes the token to identify on
     * the UI thread.
     */
    public static void setThinkingFCMToken(final String token) {
        final ThinkingAnalytics analytics = getThinkingInstance();
        if (analytics != null && analytics.canSetPushToken()) {
            runOnMainThread(() -> identifyThinking(analytics, token));
        }
    }

    public static void setThinkingUserProperty(final String key, final double value) {
        final ThinkingAnalytics analytics = getThinkingInstance();
        if (analytics != null) {
            runOnMainThread(() -> setThinkingDoubleProperty(analytics, key, value));
        }
    }

    public static void setThinkingUserProperty(final String key, final int value) {
        final ThinkingAnalytics analytics = getThinkingInstance();
        if (analytics != null) {
            runOnMainThread(() -> setThinkingIntProperty(analytics, key, value));
        }
    }

    public static void setThinkingUserProperty(final String key, final String value) {
        final ThinkingAnalytics analytics = getThinkingInstance();
        if (analytics != null) {
            runOnMainThread(() -> setThinkingStringProperty(analytics, key, value));
        }
    }

    /**
     * Firebase receives the int as a decimal string and Thinking receives it as an int, so 42 is
     * stored as "42" and as 42.
     */
    public static void setUserProperty(String key, int value) {
        setFirebaseUserProperty(key, Integer.toString(value));
        setThinkingUserProperty(key, value);
    }

    public static void setUserProperty(String key, String value) {
        setFirebaseUserProperty(key, value);
        setThinkingUserProperty(key, value);
    }

    /**
     * accountType both selects the session and is passed on to share, so a fallback session still
     * sees the requested type.
     */
    public static void share(final int accountType, final String title, final String url, final String packageName, final String imagePath) {
        CocosBaseActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Falls back to the default session when no session exists for the account type.
                // If both are null, nothing is shared.
                SocialSession session = CocosBaseActivity.instance.getSession(accountType);
                if (session == null) {
                    session = CocosBaseActivity.instance.getDefaultSession();
                }
                if (session != null) {
                    session.share(accountType, title, url, packageName, imagePath);
                }
            }
        });
    }

    /**
     * Hops to the UI thread to start the request. AnalyticsHelper posts the result back to the UI
     * thread again before the dialog appears.
     */
    public static void showFirebaseInstallationToken() {
        CocosBaseActivity.instance.runOnUiThread(() -> fetchFirebaseInstallationToken());
    }

    public static void showFirebaseRemoteConfigs() {
        AnalyticsHelper.showRemoteConfigs(CocosBaseActivity.instance);
    }

    public static void showThinkingDeviceId() {
        final ThinkingAnalytics analytics = getThinkingInstance();
        if (analytics != null) {
            runOnMainThread(() -> showThinkingDeviceIdDialog(analytics));
        }
    }

    public static void signInFacebook() {
        CocosBaseActivity.instance.runOnUiThread(() -> loginFacebook());
    }

    /**
     * Returns quietly when no activity exists; otherwise the sign-in runs on the UI thread.
     */
    public static void signInGoogle() {
        Activity activity = CocosBaseActivity.instance;
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> loginGoogle());
    }

    public static void signOutFacebook() {
        CocosBaseActivity.instance.runOnUiThread(() -> logoutFacebook());
    }

    public static void signOutGoogle() {
        Activity activity = CocosBaseActivity.instance;
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> logoutGoogle());
    }

    /**
     * Runs on the UI thread through onFacebookEvent, and the JSON becomes a Bundle before
     * FacebookTracker logs it.
     */
    private static void logFacebookEvent(String eventName, String json) {
        FacebookTracker.logEvent(eventName, BundleConverter.toBundle(json));
    }

    private static void trackThinkingEvent(final ThinkingAnalytics analytics, final String eventName) {
        analytics.track(eventName);
    }

    /**
     * Invalid JSON drops the event with a logged warning rather than tracking it without
     * properties.
     */
    private static void trackThinkingEventWithJson(final ThinkingAnalytics analytics, final String eventName, String json) {
        try {
            JSONObject properties = new JSONObject(json);
            analytics.trackWithJson(eventName, properties);
        } catch (JSONException e) {
            Log.w("Sugar", "onThinkingEvent:" + e.getMessage());
        }
    }

    public static void vibrate() {
        CocosBaseActivity activity = CocosBaseActivity.instance;
        if (activity != null) {
            activity.vibrateShort();
        }
    }

    /**
     * Duration and amplitude are passed straight through, and without an activity nothing
     * vibrates.
     */
    public static void vibrateOneShot(long duration, int amplitude) {
        CocosBaseActivity activity = CocosBaseActivity.instance;
        if (activity != null) {
            activity.vibrateOneShot(duration, amplitude);
        }
    }

    private static void openFacebookGroup(String groupId, String linkUrl) {
        final PackageManager pm = CocosBaseActivity.instance.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        final Uri groupUri = Uri.parse("fb://group/" + groupId);
        intent.setData(groupUri);
        List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
        if (!list.isEmpty()) {
            launchIntentSafely(intent);
        } else {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://www.facebook.com/" + linkUrl));
            launchIntentSafely(intent);
        }
    }

    /**
     * Makes the same choice as openFacebookGroup, with a page URI in place of the group URI.
     */
    private static void openFacebookPage(String pageId, String linkUrl) {
        final PackageManager pm = CocosBaseActivity.instance.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        final Uri pageUri = Uri.parse("fb://page/" + pageId);
        intent.setData(pageUri);
        List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
        if (!list.isEmpty()) {
            launchIntentSafely(intent);
        } else {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://www.facebook.com/" + linkUrl));
            launchIntentSafely(intent);
        }
    }

    /**
     * Pins the profile URL to the named package, so when that app is missing startActivity throws
     * ActivityNotFoundException. The catch then opens the plain web profile through
     * launchIntentSafely.
     */
    private static void openInstagramProfile(String userName) {
        CocosBaseActivity activity = CocosBaseActivity.instance;
        final PackageManager pm = activity.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://instagram.com/_u/" + userName));
        intent.setPackage("com.instagram.android");
        try {
            startActivitySafely(activity, intent);
        } catch (ActivityNotFoundException e) {
            intent = new Intent(android.content.Intent.ACTION_VIEW,
                    Uri.parse("http://instagram.com/" + userName));
            launchIntentSafely(intent);
        }
    }

    private static void showNotificationPermissionDialog() {
        CocosBaseActivity.instance.requestNotificationPermission();
    }
}
