/*
 * Base for app-open ads, holding one static instance that initOpenAd chooses from the remote
 * config key ad_open. A value of 0 builds an AdMobAppOpenAd from the openAd unit id and 1 builds
 * an AppOpenInterstitial from max_open_inter; any other value or an empty id builds nothing.
 * registerLifecycleCallbacks needs activityRef to be set first. Destroying that activity then runs
 * release, which unregisters the callbacks and clears the instance. Helpers report ad showing and
 * closing to native code and restriction reasons to Stats.
 */
package com.teltano.ad;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.teltano.sugar.CocosBaseActivity;
import com.teltano.stats.Stats;

import java.lang.ref.WeakReference;

import app.game.ActivityRunner;
import app.game.AdConfig;

public abstract class OpenAd {
    /**
     * Holds the current open ad so it stays reachable; release sets it back to null.
     */
    private static OpenAd instance;

    public enum Restriction {
        OpenAdPass("pass"),
        OpenAdShortIntervalRestricted("shortinterval"),
        OpenAdHadDialogInTopRestricted("haddialog"),
        OpenAdNoFinishedRestricted("nofinished"),
        OpenAdOthersRestricted("others"),
        OpenAdBackgroundRestricted("background"),
        OpenAdGameAdIntervalRestricted("adinterval"),
        OpenAdJumpToStoreToRate("jumptostorerate");
        String label;

        Restriction(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }

    /**
     * Read back as a CocosBaseActivity; the weak reference keeps the ad from holding the activity
     * alive.
     */
    protected WeakReference activityRef;
    protected Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    /**
     * Implemented in native code through JNI.
     */
    private static native void onOpenAdShowing();
    private static native void onOpenAdClosed();

    static void notifyAdClosed()
    {
        onOpenAdClosed();
    }

    public static void initOpenAd(CocosBaseActivity activity, AdConfig config)
    {
        // A key missing from remote config reads as 0, so the AdMob open ad is the default path.
        long flag = FirebaseRemoteConfig.getInstance().getLong("ad_open");
        if(flag == 0) {
            String adRequestId = config.getString("openAd");
            if(!TextUtils.isEmpty(adRequestId)) {
                instance = new AdMobAppOpenAd(activity, adRequestId);
            }
        } else if(flag == 1) {
            String adRequestId = config.getString("max_open_inter");
            if(!TextUtils.isEmpty(adRequestId)) {
                instance = new AppOpenInterstitial(activity, adRequestId);
            }
        }
    }

    protected void release() {
        CocosBaseActivity activity = (CocosBaseActivity)activityRef.get();
        activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        lifecycleCallbacks = null;
        // Drops the static reference, so the class no longer keeps this open ad reachable.
        instance = null;
    }

    protected long getBackgroundInterval() {
        return FirebaseRemoteConfig.getInstance().getLong("ad_open_bg_interval");
    }

    protected void notifyAdClosedAsync() {
        // The close notice is queued on the running ActivityRunner instead of being called on the
        // current thread; with no running activity, it is dropped.
        ActivityRunner runner = CocosBaseActivity.instance;
        if(runner == null) {
            return;
        }
        runner.queueRunnable(new Runnable() {
            @Override
            public void run() {
                OpenAd.notifyAdClosed();
            }
        });
    }

    protected void notifyAdShowing() {
        // Unlike the close notice, this calls native code directly on the current thread.
        onOpenAdShowing();
    }

    protected void registerLifecycleCallbacks() {
        lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Only the destroy of the tracked activity releases the ad; other activities are
                // ignored.
                if(activityRef.get() == activity) {
                    release();
                }
            }
        };
        CocosBaseActivity activity = (CocosBaseActivity)activityRef.get();
        activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * reason is an ordinal into Restriction, so native values must match the enum order; for
     * example 2 reports "haddialog". Values outside 0..7 throw.
     */
    protected void reportRestricted(int reason) {
        Bundle bundle = new Bundle();
        bundle.putString("state", OpenAd.Restriction.values()[reason].getLabel());
        Stats.onEvent("Ad_Open_restricted", bundle);
    }
}
