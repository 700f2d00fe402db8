// Stand-in for the IronSource SDK's IronSourceThreadManager; outside code that cannot be had here (README, "Stand-ins").
package com.ecruosnori.environment.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * Stand-in for the IronSource SDK's IronSourceThreadManager: the SDK's threads. The init thread
 * and the shared managers thread are each one thread with a looper; UI tasks go to the main
 * thread, background tasks to a third thread.
 */
public class IronSourceThreadManager {

    public static final HandlerThread sharedManagersThread = started("SharedManagersThread");
    public static final Handler initHandler = new Handler(started("InitThread").getLooper());
    private static final Handler uiHandler = new Handler(Looper.getMainLooper());
    private static final Handler backgroundHandler = new Handler(started("MediationBackground").getLooper());

    private static HandlerThread started(String name) {
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        return thread;
    }

    public static void postOnUiThreadTask(Runnable task) {
        postOnUiThreadTask(task, 0);
    }

    public static void postOnUiThreadTask(Runnable task, long delay) {
        uiHandler.postDelayed(task, delay);
    }

    public static void postMediationBackgroundTask(Runnable task) {
        backgroundHandler.post(task);
    }
}
