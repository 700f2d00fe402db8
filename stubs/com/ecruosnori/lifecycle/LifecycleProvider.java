// Stand-in for the IronSource SDK's LifecycleProvider; outside code that cannot be had here (README, "Stand-ins").
package com.ecruosnori.lifecycle;

/**
 * Stand-in for the IronSource SDK's LifecycleProvider: the same process lifecycle as
 * AppLifecycleTracker, for the SDK's timers.
 */
public class LifecycleProvider extends AppLifecycleTracker {

    private static final LifecycleProvider INSTANCE = new LifecycleProvider();

    public static LifecycleProvider getInstance() {
        return INSTANCE;
    }
}
