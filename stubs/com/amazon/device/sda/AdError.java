// Stand-in for the outside header-bidding SDK's error (not available here): only its type is used.
package com.amazon.device.sda;

public class AdError {
}
