// Stand-in for Unity Ads' SCAR thread helper (hidden name l_2; Unity Ads is not served): a runs the task on the main
// looper.
package com.unity3d.scar.adapter.common;

import android.os.Handler;
import android.os.Looper;

public final class l_2 {
    private l_2() {
    }

    public static void a(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
