// Stand-in for the IronSource SDK's IronLog; outside code that cannot be had here (README, "Stand-ins").
package com.ecruosnori.mediationsdk.logger;

import android.util.Log;

/**
 * Stand-in for the IronSource SDK's IronLog: the SDK's log, one tag a kind of message; verbose()
 * without a message names the method that called it.
 */
public enum IronLog {
    INTERNAL, API, CALLBACK;

    public void verbose() {
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        verbose(caller.getClassName() + "." + caller.getMethodName());
    }

    public void verbose(String message) {
        Log.v(tag(), message);
    }

    public void info(String message) {
        Log.i(tag(), message);
    }

    public void error(String message) {
        Log.e(tag(), message);
    }

    private String tag() {
        return "IronLog." + name();
    }
}
