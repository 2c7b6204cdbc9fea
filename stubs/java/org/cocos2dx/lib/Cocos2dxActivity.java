// Stand-in for the Cocos2d-x engine's activity (the engine itself is not rebuilt): it "loads" the
// game's native libraries through the native-side stand-in (natives.NativeCalls), lays out the
// frame layout with the game's surface view, and runs GL-thread work on that view's queue.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import natives.NativeCalls;

public abstract class Cocos2dxActivity extends Activity {
    private static Context sContext;

    protected FrameLayout mFrameLayout;
    protected boolean nativeLibrariesLoaded;
    private Cocos2dxGLSurfaceView mGLSurfaceView;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        nativeLibrariesLoaded = NativeCalls.answer("Cocos2dxActivity.loadNativeLibraries", true);
        if (!nativeLibrariesLoaded) {
            return;
        }
        sContext = this;
        mFrameLayout = new FrameLayout(this);
        mFrameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mGLSurfaceView = new Cocos2dxGLSurfaceView(this);
        mFrameLayout.addView(mGLSurfaceView);
        setContentView(mFrameLayout);
    }

    public Cocos2dxGLSurfaceView getGLSurfaceView() {
        return mGLSurfaceView;
    }

    public void runOnGLThread(Runnable runnable) {
        mGLSurfaceView.queueEvent(runnable);
    }
}
