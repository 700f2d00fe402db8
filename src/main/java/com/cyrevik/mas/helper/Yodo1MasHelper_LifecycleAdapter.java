/*
 * Passes lifecycle events to a Yodo1MasHelper: on ON_START it calls onApplicationEnterForeground,
 * and it ignores every other event and any-event dispatch.
 */
package com.cyrevik.mas.helper;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class Yodo1MasHelper_LifecycleAdapter implements GeneratedAdapter {
    public final Yodo1MasHelper mReceiver;

    public Yodo1MasHelper_LifecycleAdapter(Yodo1MasHelper yodo1MasHelper) {
        this.mReceiver = yodo1MasHelper;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (!onAny) {
            // When a logger is given, it must approve the call, which keeps the same method from
            // running twice in one dispatch.
            if ((event == Lifecycle.Event.ON_START) && (!hasLogger || logger.approveCall("onApplicationEnterForeground", 1))) {
                this.mReceiver.onApplicationEnterForeground();
            }
        }
    }
}
