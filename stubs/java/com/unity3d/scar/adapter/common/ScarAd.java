// Stand-in for Unity Ads' SCAR loaded-ad type (Unity Ads is not served): what the adapter keeps by placement and
// shows.
package com.unity3d.scar.adapter.common;

import android.app.Activity;

public interface ScarAd {
    void show(Activity activity);
}
