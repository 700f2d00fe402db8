// Stand-in for the outside ad SDK's load error (not available here): the error of a failed load.
package com.google.android.gms.sda;

public class LoadAdError extends AdError {
    LoadAdError(int code, String message) {
        super(code, message);
    }
}
