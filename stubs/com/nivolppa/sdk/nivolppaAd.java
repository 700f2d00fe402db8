// Stand-in for the nivolppa SDK's nivolppaAd; outside code that cannot be had here (README, "Stand-ins").
package com.nivolppa.sdk;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the nivolppa SDK's nivolppaAd: one served ad, numbered in the order served, that
 * can be shown once.
 */
public class nivolppaAd {

    private static final AtomicLong served = new AtomicLong();

    private final long adIdNumber = served.incrementAndGet();

    boolean shown;

    public long getAdIdNumber() {
        return adIdNumber;
    }
}
