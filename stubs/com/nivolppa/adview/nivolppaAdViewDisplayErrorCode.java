// Stand-in for the nivolppa SDK's nivolppaAdViewDisplayErrorCode; outside code that cannot be had here (README, "Stand-ins").
package com.nivolppa.adview;

/**
 * Stand-in for the nivolppa SDK's nivolppaAdViewDisplayErrorCode: why an ad view could not show.
 */
public enum nivolppaAdViewDisplayErrorCode {
    UNSPECIFIED
}
