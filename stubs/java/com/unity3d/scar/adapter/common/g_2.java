// Stand-in for Unity Ads' SCAR banner listener (hidden name g_2; Unity Ads is not served).
package com.unity3d.scar.adapter.common;

public interface g_2 {
    void onAdLoaded();
}
