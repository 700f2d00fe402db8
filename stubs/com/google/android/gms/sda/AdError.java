// Stand-in for the outside ad SDK's error (not available here): a code and a message.
package com.google.android.gms.sda;

public class AdError {
    private final int code;
    private final String message;

    AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
