// Stand-in for the outside header-bidding SDK's bid request (not available here): keeps the sizes
// it bids for.
package com.amazon.device.sda;

public class DTBAdRequest {
    private DTBAdSize[] sizes = new DTBAdSize[0];

    public void setSizes(DTBAdSize... sizes) {
        this.sizes = sizes;
    }
}
