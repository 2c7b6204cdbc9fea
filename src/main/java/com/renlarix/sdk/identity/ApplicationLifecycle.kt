package com.renlarix.sdk.identity

/** A provider that follows the app between foreground and background. */
interface ApplicationLifecycle {
    /**
     * Called when the app moves from the foreground to the background.
     */
    fun onApplicationInBackground()

    fun onApplicationInForeground()
}
