// Stand-in for the outside ad SDK (not available here): the shared part of its stand-ins, which
// posts each answer to the main thread.
package com.google.android.gms.sda;

import standin.Placeholder;

final class StandIn {
    static final int NO_FILL = 1;
    static final int ALREADY_SHOWN = 2;

    private StandIn() {
    }

    static void post(Runnable runnable) {
        Placeholder.post(runnable);
    }

    static LoadAdError noFill() {
        return new LoadAdError(NO_FILL, "No fill: the ad unit id is empty");
    }
}
