// Stand-in for the outside header-bidding SDK's bid request (not available here): keeps the sizes
// it bids for; a bid needs the SDK's registration, which is never initialized here, so it fails.
package com.amazon.device.sda;

import standin.Placeholder;

public class DTBAdRequest {
    private DTBAdSize[] sizes = new DTBAdSize[0];

    public void setSizes(DTBAdSize... sizes) {
        this.sizes = sizes;
    }

    public void loadAd(DTBAdCallback callback) {
        Placeholder.post(() -> callback.onFailure(new AdError()));
    }
}
