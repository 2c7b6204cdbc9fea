/*
 * Creates three handlers once: two on their own started background threads and one on the main
 * looper. The shared instance lives in the nested holder, which the JVM initializes on its first
 * use through getInstance, once and with thread safety. The I/O and main handlers have getters;
 * the controller handler is reached only through its public field.
 */
package ads.adapter;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class HandlerProvider {

    public final Handler ioHandler;
    public final Handler mainHandler;
    public final Handler controllerHandler;

    /**
     * The constructor is public, so each extra instance starts two more threads.
     */
    public HandlerProvider() {
        // Background handler thread
        HandlerThread ioThread = new HandlerThread("io.github.example.oxsdk");
        // The thread must be started before getLooper, which returns null for a thread that is not
        // running.
        ioThread.start();
        ioHandler = new Handler(ioThread.getLooper());

        // Handler for main thread (UI thread)
        mainHandler = new Handler(Looper.getMainLooper());

        HandlerThread controllerThread = new HandlerThread("io.github.example.oxsdk.controller");
        controllerThread.start();
        controllerHandler = new Handler(controllerThread.getLooper());
    }

    public static HandlerProvider getInstance() {
        return ExecutorHolder.getInstance();
    }

    public Handler getIoHandler() {
        return ioHandler;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public abstract static class ExecutorHolder {
        public static final HandlerProvider instance = new HandlerProvider();

        public static HandlerProvider getInstance() {
            return ExecutorHolder.instance;
        }
    }
}
