// Stand-in for the outside header-bidding SDK's bid response (not available here): only its type is
// used.
package com.amazon.device.sda;

public class DTBAdResponse {
}
