// Stand-in for the outside header-bidding SDK's MRAID policy (not available here).
package com.amazon.device.sda;

public enum MRAIDPolicy {
    CUSTOM
}
