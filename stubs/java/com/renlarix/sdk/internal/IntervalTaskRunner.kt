// Stand-in for the RenlaRix SDK's IntervalTaskRunner (the SDK is not served): start runs the listener once the
// interval has passed (again each interval when it repeats), on the main looper; reset cancels it. Set not to run in
// background, a run that comes while the app is in the background is skipped.
package com.renlarix.sdk.internal

import android.content.Context
import com.renlarix.sdk.AppLifecycleHelper
import com.renlarix.sdk.concurrency.globalHandler

class IntervalTaskRunner(
    private val context: Context,
    private val intervalMillis: Long,
    private val repeat: Boolean,
    private val listener: Listener,
) {
    private var runInBackground = true
    private var started = false

    private val task = object : Runnable {
        override fun run() {
            if (repeat) {
                globalHandler.postDelayed(this, intervalMillis)
            } else {
                started = false
            }
            if (runInBackground || AppLifecycleHelper.isApplicationInForeground()) {
                listener.onRun()
            }
        }
    }

    fun setRunInBackground(runInBackground: Boolean) {
        this.runInBackground = runInBackground
    }

    fun start() {
        if (started) {
            return
        }
        started = true
        globalHandler.postDelayed(task, intervalMillis)
    }

    fun reset() {
        started = false
        globalHandler.removeCallbacks(task)
    }

    fun interface Listener {
        fun onRun()
    }
}
