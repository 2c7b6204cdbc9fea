package app.game;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.teltano.ad.AdProvider;

import java.util.ArrayList;
import java.util.Iterator;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Holds work back from the GL thread until the activity is both resumed and has window focus.
 */
public abstract class ActivityRunner extends Cocos2dxActivity
{
    protected AdProvider adProvider;
    protected boolean focused;
    protected Handler handler;
    private final ArrayList pendingRunnables = new ArrayList<Object>();
    protected boolean resumed;

    private static void logDebug(String message)
    {
    }

    public AdProvider getAdProvider()
    {
        return adProvider;
    }

    public void queueRunnable(Runnable runnable)
    {
        boolean isOnScreen = resumed && focused;
        if (isOnScreen)
        {
            // resumed and focused: run on the GL thread now
            runOnGLThread(runnable);
        }
        else
        {
            // otherwise keep it until the activity is resumed and focused again
            pendingRunnables.add(runnable);
        }
    }

    protected void flushPendingRunnables()
    {
        // only run everything if the activity is resumed and has window focus
        if (resumed && focused)
        {
            for (Iterator iterator = pendingRunnables.iterator(); iterator.hasNext();)
            {
                Runnable runnable = (Runnable)iterator.next();
                runOnGLThread(runnable);
            }

            // Cleared only after every runnable is handed to the GL thread, so each one runs once,
            // in the order queued.
            pendingRunnables.clear();
        }
    }

    private void initAdsOnTimeout()
    {
        logDebug("Ensure initializeAds if firebase timeout");
        adProvider.initializeAds();
    }

    protected void attachAdProvider(AdProvider provider)
    {
        adProvider = provider;
        // Fires 10 s after attaching and nothing here removes it, so initializeAds runs whatever
        // happened meanwhile. Needs handler, which onCreate sets only for a task root with native
        // libraries loaded.
        handler.postDelayed(() -> initAdsOnTimeout(), 10000L);
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        if (isTaskRoot() && nativeLibrariesLoaded)
        {
            handler = new Handler(Looper.getMainLooper());
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        resumed = true;
        // Either resume or focus gain can be the last condition to turn true, so both of them
        // flush.
        flushPendingRunnables();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        focused = hasFocus;
        if (hasFocus)
        {
            flushPendingRunnables();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        DetectTouchUtils.activityOnTouch("org.coco2dx", event);
        return super.dispatchTouchEvent(event);
    }
}
