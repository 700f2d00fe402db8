// Stand-in for the outside header-bidding SDK's ad network info (not available here): the network
// that mediates its bids.
package com.amazon.device.sda;

public class DTBAdNetworkInfo {
    private final DTBAdNetwork adNetwork;

    public DTBAdNetworkInfo(DTBAdNetwork adNetwork) {
        this.adNetwork = adNetwork;
    }
}
