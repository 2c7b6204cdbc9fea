/*
 * Static entry points for in-house ads. Callers register InterstitialCallback listeners per
 * AdFormat, launch FullscreenActivity through showVideo, and open a Play Store listing tagged with
 * referrer parameters through openStore. The listener lists and the pending queue are static and
 * shared by all callers, and the referrer name is cached after its first lookup. The show, track
 * and readiness methods each run resolveAd over the pending queue; after that, isReady returns
 * false and getAdView returns null.
 */
package com.welsalin.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.safedk.android.utils.Logger;
import com.teltano.stats.Stats;
import com.teltano.sugar.CocosBaseActivity;

import app.res.AdFormat;
import app.res.AdResult;
import app.res.InterstitialCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public abstract class WelsalinAds {

    private static String referrerName;

    private static final ArrayList pending = new ArrayList();
    private static final HashSet seen = new HashSet();

    public static View getAdView(Activity context) {
        resolveAd();
        return null;
    }

    /**
     * Lets notifyListeners apply one method, such as InterstitialCallback::execute, to every
     * listener of a format.
     */
    interface AdCallback {
        void onAd(InterstitialCallback t);
    }

    /**
     * Maps each AdFormat to its callbacks in the order they were added; lists are created on first
     * use and never removed, and adding the same listener twice makes it notified twice.
     */
    private static final HashMap listenersByFormat = new HashMap();

    public static void addListener(AdFormat format, InterstitialCallback listener) {
        var items = (ArrayList) listenersByFormat.get(format);
        if (items == null) {
            items = new ArrayList();
            listenersByFormat.put(format, items);
        }
        items.add(listener);
    }

    /**
     * Plays the in-house video ad of packageName full screen (FullscreenActivity) in the given
     * format.
     */
    public static void showVideo(Activity activity, AdFormat format, String packageName, String videoUrl) {
        Intent intent = new Intent(activity, FullscreenActivity.class);
        intent.putExtra(AdIntentExtras.packageExtra, packageName);
        intent.putExtra(AdIntentExtras.videoUrlExtra, videoUrl);
        // The format travels as its enum name so FullscreenActivity can rebuild it with valueOf.
        intent.putExtra(AdIntentExtras.formatExtra, format.name());
        safeStartActivity(activity, intent);
    }

    /**
     * The activity a store link is opened from: the running game's, or null while none runs.
     */
    public static Activity getActivity() {
        return CocosBaseActivity.instance;
    }

    public static boolean isReady() {
        resolveAd();
        return false;
    }

    private static AdResult resolveAd() {
        // Any queued entry aborts here; only an empty queue yields no ad.
        Iterator iterator = pending.iterator();
        if (iterator.hasNext()) {
            android.support.v4.media.a_2.a(iterator.next());
            throw null;
        }
        return null;
    }

    /**
     * Shows the queued in-house ad as an interstitial or a rewarded ad; the placement is not
     * passed on. With an empty queue nothing shows (isReady is false then).
     */
    public static void showInterstitial(Activity activity, String placement) {
        resolveAd();
    }

    public static void showRewarded(Activity activity, String placement) {
        resolveAd();
    }

    public static void trackImpression(Activity context, String packageName) {
        resolveAd();
    }

    public static void trackClose(Activity context, String packageName) {
        resolveAd();
    }

    static void drainPending(Context context) {
        Iterator iterator = pending.iterator();
        if (iterator.hasNext()) {
            android.support.v4.media.a_2.a(iterator.next());
            throw null;
        }
    }

    static void notifyListeners(AdFormat format, AdCallback listener) {
        if (listener == null) {
            return;
        }

        // A format with no registered listener has no list, so nothing is called.
        var items = (ArrayList)listenersByFormat.get(format);
        if (items == null) {
            return;
        }

        for (var item : (ArrayList<InterstitialCallback>)items) {
            listener.onAd(item);
        }
    }

    static String buildStoreUrl(Context context, AdFormat format, String packageName) {
        var utmCampaign = getReferrer(context);
        var utmSource = "appacross";
        var utmMedium = getFormatName(format);

        // Each %% yields a literal %, so the referrer value is URL-encoded. For example, package
        // com.x, format Rewarded and app label Foo give a link ending
        // id=com.x&referrer=utm_source%3Dappacross%26utm_medium%3DRV%26utm_campaign%3DFoo.
        return String.format("https://play.google.com/store/apps/details?id=%s"
                        + "&referrer=utm_source%%3D%s"
                        + "%%26utm_medium%%3D%s"
                        + "%%26utm_campaign%%3D%s",
                packageName, utmSource, utmMedium, utmCampaign);
    }

    static void openStore(Activity context, AdFormat format, String packageName) {
        String url = buildStoreUrl(context, format, packageName);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));

        // Any exception from starting the activity, such as no app able to handle the URL, is
        // swallowed, and the click event is then not logged.
        try {
            safeStartActivity(context, intent);

            var eventBundle = new Bundle();
            eventBundle.putString("target", packageName);
            eventBundle.putString("AdFormat", format.name());
            Stats.onEvent("Ad_inhouse_click", eventBundle);
        } catch (Exception ignored) {
        }
    }

    private static String getReferrer(Context context) {
        // A null or empty cache counts as unset, so an app whose label is empty is looked up again
        // on every call; the leading "" + turns the CharSequence label into a String.
        if (!TextUtils.isEmpty(referrerName)) {
            return referrerName;
        }
        // Set on first use to the app's name, as AdUtils names the campaign of its store links.
        referrerName = "" + context.getPackageManager().getApplicationLabel(context.getApplicationInfo());
        return referrerName;
    }

    private static String getFormatName(AdFormat format) {
        // Formats other than these three map to "unknown", while a null format throws before any
        // case matches.
        switch (format) {
            case Banner: return "banner";
            case Interstitial: return "interstitial";
            case Rewarded: return "RV";
        }

        return "unknown";
    }

    public static void safeStartActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        // A null intent is skipped without error, and the log line is written either way.
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
