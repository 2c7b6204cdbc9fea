// Stand-in for Amazon Publisher Services' bid response (com.amazon.device.ads.DTBAdResponse), not
// served here: the slot sizes a bid was made for.
package com.amazon.device.ads;

import java.util.Arrays;
import java.util.List;

public class DTBAdResponse {
    private final List<DTBAdSize> sizes;

    public DTBAdResponse(DTBAdSize... sizes) {
        this.sizes = Arrays.asList(sizes);
    }

    public List<DTBAdSize> getDTBAds() {
        return sizes;
    }
}
