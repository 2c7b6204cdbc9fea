// Stand-in for the RenlaRix SDK's AppLifecycleHelper (the SDK is not served): keeps the app context given at init and
// tells its observers when the app goes to the background (no activity started) and back to the foreground.
package com.renlarix.sdk

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle

object AppLifecycleHelper {
    private var globalContext: Context? = null
    private var startedActivities = 0
    private var inForeground = true
    private val observers = mutableListOf<ActivityLifecycleObserver>()

    private val callbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityStarted(activity: Activity) {
            if (startedActivities++ == 0 && !inForeground) {
                inForeground = true
                observers.toList().forEach { it.onApplicationInForeground() }
            }
        }

        override fun onActivityStopped(activity: Activity) {
            if (--startedActivities == 0) {
                inForeground = false
                observers.toList().forEach { it.onApplicationInBackground() }
            }
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
        override fun onActivityResumed(activity: Activity) = Unit
        override fun onActivityPaused(activity: Activity) = Unit
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
        override fun onActivityDestroyed(activity: Activity) = Unit
    }

    internal fun init(context: Context) {
        val appContext = context.applicationContext
        if (appContext === globalContext) {
            return
        }
        globalContext = appContext
        startedActivities = 0
        inForeground = true
        (appContext as? Application)?.registerActivityLifecycleCallbacks(callbacks)
    }

    @JvmStatic
    fun getGlobalContext(): Context =
        globalContext ?: throw IllegalStateException("RenlaRix is not initialized")

    @JvmStatic
    fun isApplicationInForeground(): Boolean = inForeground

    @JvmStatic
    fun addActivityLifecycleObserver(observer: ActivityLifecycleObserver) {
        if (observer !in observers) observers.add(observer)
    }

    abstract class ActivityLifecycleObserver {
        open fun onApplicationInForeground() = Unit

        open fun onApplicationInBackground() = Unit
    }
}
