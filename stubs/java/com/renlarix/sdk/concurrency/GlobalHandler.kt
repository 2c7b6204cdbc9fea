// Stand-in for the RenlaRix SDK's global handler (the SDK is not served): posts to the main looper.
package com.renlarix.sdk.concurrency

import android.os.Handler
import android.os.Looper

val globalHandler: Handler = Handler(Looper.getMainLooper())
