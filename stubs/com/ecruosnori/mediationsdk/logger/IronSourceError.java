// Stand-in for the IronSource SDK's IronSourceError; outside code that cannot be had here (README, "Stand-ins").
package com.ecruosnori.mediationsdk.logger;

/**
 * Stand-in for the IronSource SDK's IronSourceError: an error code with its message.
 */
public class IronSourceError {

    private final int errorCode;
    private final String errorMessage;

    public IronSourceError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return "errorCode:" + errorCode + ", errorMessage:" + errorMessage;
    }
}
