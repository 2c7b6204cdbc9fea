// Stand-in for Unity Ads' SCAR error handler (hidden name d_2; Unity Ads is not served): the host hears of a load or
// show error for a placement.
package com.unity3d.scar.adapter.common;

public interface d_2 {
    void handleError(String placementId, String message);
}
