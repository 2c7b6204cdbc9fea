// Stand-in for Amazon Publisher Services' network info (com.amazon.device.ads.DTBAdNetworkInfo),
// not served here.
package com.amazon.device.ads;

public class DTBAdNetworkInfo {
    private final DTBAdNetwork adNetwork;

    public DTBAdNetworkInfo(DTBAdNetwork adNetwork) {
        this.adNetwork = adNetwork;
    }
}
