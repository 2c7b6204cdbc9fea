// Stand-in for the Cocos2d-x engine's GL surface view: a plain surface whose event queue is the
// main looper (there is no GL renderer here), and the engine's multi-touch switch.
package org.cocos2dx.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

public class Cocos2dxGLSurfaceView extends SurfaceView {
    private static boolean multipleTouchEnabled = true;
    private final Handler queue = new Handler(Looper.getMainLooper());

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }

    public static void setMultipleTouchEnabled(boolean enabled) {
        multipleTouchEnabled = enabled;
    }

    public static boolean isMultipleTouchEnabled() {
        return multipleTouchEnabled;
    }

    public void queueEvent(Runnable runnable) {
        // Main thread here, unlike the engine's GL render thread.
        queue.post(runnable);
    }
}
