// Stand-in for the outside header-bidding SDK's ad network names (not available here).
package com.amazon.device.sda;

public enum DTBAdNetwork {
    MAX
}
