// Stand-in for the IronSource SDK's IronSourceLogger; outside code that cannot be had here (README, "Stand-ins").
package com.ecruosnori.mediationsdk.logger;

/**
 * Stand-in for the IronSource SDK's IronSourceLogger: the app's listener for the SDK's log lines.
 */
public class IronSourceLogger {

    public enum IronSourceTag {
        API
    }

    public interface IronSourceLogListener {
        void onLog(IronSourceTag tag, String message, int logLevel);
    }
}
