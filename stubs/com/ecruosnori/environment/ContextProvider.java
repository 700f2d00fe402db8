// Stand-in for the IronSource SDK's ContextProvider; outside code that cannot be had here (README, "Stand-ins").
package com.ecruosnori.environment;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Stand-in for the IronSource SDK's ContextProvider: the activity the app last resumed, as the app
 * tells IronSource.onResume (null before that).
 */
public class ContextProvider {

    private static final ContextProvider INSTANCE = new ContextProvider();

    private WeakReference<Activity> currentActivity = new WeakReference<>(null);

    public static ContextProvider getInstance() {
        return INSTANCE;
    }

    public void onResume(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    public Activity getCurrentActiveActivity() {
        return currentActivity.get();
    }
}
