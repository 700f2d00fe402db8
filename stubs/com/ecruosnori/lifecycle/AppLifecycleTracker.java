// Stand-in for the IronSource SDK's AppLifecycleTracker; outside code that cannot be had here (README, "Stand-ins").
package com.ecruosnori.lifecycle;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.ralrelio.mediation.AppLifecycleListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the IronSource SDK's AppLifecycleTracker: hands the app's process lifecycle
 * (androidx ProcessLifecycleOwner) to its listeners: created, foreground (started), background
 * (stopped), destroyed.
 */
public class AppLifecycleTracker {

    private static final AppLifecycleTracker INSTANCE = new AppLifecycleTracker();

    private final List<AppLifecycleListener> listeners = new CopyOnWriteArrayList<>();

    protected AppLifecycleTracker() {
        Runnable observe = () -> ProcessLifecycleOwner.get().getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
            for (AppLifecycleListener listener : listeners) {
                switch (event) {
                    case ON_CREATE: listener.onCreated(); break;
                    case ON_START: listener.onForeground(); break;
                    case ON_STOP: listener.onBackground(); break;
                    case ON_DESTROY: listener.onDestroyed(); break;
                    default: break;
                }
            }
        });
        if (Looper.myLooper() == Looper.getMainLooper()) {
            observe.run();
        } else {
            new Handler(Looper.getMainLooper()).post(observe);
        }
    }

    public static AppLifecycleTracker getInstance() {
        return INSTANCE;
    }

    public void addListener(AppLifecycleListener listener) {
        listeners.add(listener);
    }
}
