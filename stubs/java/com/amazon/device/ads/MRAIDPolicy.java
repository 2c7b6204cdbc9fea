// Stand-in for Amazon Publisher Services' MRAID policies (com.amazon.device.ads.MRAIDPolicy), not
// served here.
package com.amazon.device.ads;

public enum MRAIDPolicy {
    NONE,
    CUSTOM
}
