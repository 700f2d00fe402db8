// Stand-in for the outside header-bidding SDK's bid callback (not available here).
package com.amazon.device.sda;

public interface DTBAdCallback {
    void onFailure(AdError adError);

    void onSuccess(DTBAdResponse dtbAdResponse);
}
