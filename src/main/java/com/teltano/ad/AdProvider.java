/*
 * Base class for ad providers that bridges ad events to native game code. The private native
 * callbacks are reached through package-level notify wrappers. The protected post methods queue
 * those calls through the activity's queueRunnable instead of invoking them on the caller's
 * thread. Subclasses implement the abstract operations, and because the activity is held weakly,
 * every post method does nothing once the activity is gone.
 */
package com.teltano.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.teltano.sugar.CocosBaseActivity;

import java.lang.ref.WeakReference;

import app.game.ActivityRunner;

public abstract class AdProvider {

    /**
     * Implemented in native code. The private natives below are reachable only through the static
     * wrappers and post methods of this class.
     */
    static public native boolean isRewardAd(int adType);
    static private native void onInterstitialClosed();
    static private native void onInterstitialShowing();
    static private native void onRewardAdStarted();
    static private native void onRewardAdShowing();
    static private native void onRewardAdFailed();
    static private native void onRewardAdCompleted();
    static private native void onRewardAdClosed();

    /**
     * Package-level wrappers let other classes in com.teltano.ad raise the private native
     * callbacks; they call straight through on the current thread.
     */
    static void notifyRewardClosed() {
        AdProvider.onRewardAdClosed();
    }

    static void notifyRewardCompleted() {
        AdProvider.onRewardAdCompleted();
    }

    static void notifyRewardFailed() {
        AdProvider.onRewardAdFailed();
    }

    static void notifyRewardShowing() {
        AdProvider.onRewardAdShowing();
    }

    static void notifyRewardStarted() {
        AdProvider.onRewardAdStarted();
    }

    static void notifyInterstitialClosed() {
        AdProvider.onInterstitialClosed();
    }

    /**
     * Raw weak reference to the activity; getSugar casts it back and returns null after the
     * activity has been collected.
     */
    protected WeakReference sugarRef;
    /**
     * Bound to the main looper, so delayed posts run on the main thread.
     */
    protected Handler handler;

    public AdProvider(CocosBaseActivity sugar) {
        this.sugarRef = new WeakReference(sugar);
        this.handler = new Handler(Looper.getMainLooper());
    }

    public abstract void showAd(int adType, String placement);

    public abstract String getAdDebugInfo(Activity activity);
    public abstract int getAdTop30Count();


    public abstract boolean isSdkInited();
    public abstract boolean isAdReady(int adType);

    public abstract int getBannerHeight(Activity activity);
    public abstract boolean isSubjectToGdpr();
    public abstract void setGameLevel(int level);
    public abstract double getRevenue();

    public abstract void hideBanner();
    public abstract void initializeAds();
    public abstract void showGdprDialog(boolean force);

    public abstract void showBanner();
    public abstract void showAdDebugUI();
    public abstract void enableShowGdpr();


    protected CocosBaseActivity getSugar() {
        return (CocosBaseActivity) sugarRef.get();
    }

    protected void postInterstitialClosed() {
        // The activity is used here as an ActivityRunner; when it is gone, the event is dropped.
        ActivityRunner activity = getSugar();
        if (activity == null) {
            return;
        }
        activity.queueRunnable(new Runnable() {
            @Override
            public void run() {
                AdProvider.notifyInterstitialClosed();
            }
        });
    }

    /**
     * Unlike the post methods, this calls the native callback immediately on the caller's thread.
     */
    protected void notifyInterstitialShowing() {
        AdProvider.onInterstitialShowing();
    }

    protected void postRewardClosedDelayed() {
        // Notify the game on the GL thread after a short delay.
        CocosBaseActivity activity = getSugar();
        if (activity == null) {
            return;
        }
        // The runnable keeps a strong reference to the activity for the 500 ms delay, then hands
        // the native call to queueRunnable.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.queueRunnable(new Runnable() {
                    @Override
                    public void run() {
                        AdProvider.notifyRewardClosed();
                    }
                });
            }
        }, 500);
    }

    /**
     * Same pattern as postInterstitialClosed: skip when the activity is gone, otherwise queue the
     * native callback.
     */
    protected void postRewardFailed() {
        ActivityRunner activity = getSugar();
        if (activity == null) {
            return;
        }
        activity.queueRunnable(new Runnable() {
            @Override
            public void run() {
                AdProvider.notifyRewardFailed();
            }
        });
    }

    protected void postRewardCompleted() {
        ActivityRunner activity = getSugar();
        if (activity == null) {
            return;
        }
        activity.queueRunnable(new Runnable() {
            @Override
            public void run() {
                AdProvider.notifyRewardCompleted();
            }
        });
    }

    protected void postRewardShowing() {
        ActivityRunner activity = getSugar();
        if (activity == null) {
            return;
        }
        activity.queueRunnable(new Runnable() {
            @Override
            public void run() {
                AdProvider.notifyRewardShowing();
            }
        });
    }

    /**
     * Queued like the other reward events, so the game receives them in the order they were posted
     * through the same queue.
     */
    protected void postRewardStarted() {
        ActivityRunner activity = getSugar();
        if (activity == null) {
            return;
        }
        activity.queueRunnable(new Runnable() {
            @Override
            public void run() {
                AdProvider.notifyRewardStarted();
            }
        });
    }
}
