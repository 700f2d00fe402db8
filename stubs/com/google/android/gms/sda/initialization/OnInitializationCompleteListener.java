// Stand-in for the outside ad SDK's initialisation listener (not available here).
package com.google.android.gms.sda.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
