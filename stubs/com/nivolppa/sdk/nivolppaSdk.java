// Stand-in for the nivolppa SDK's entry point nivolppaSdk; outside code that cannot be had here (README, "Stand-ins").
package com.nivolppa.sdk;

import android.content.Context;
import android.widget.Toast;

import com.nivolppa.StandIn;

/**
 * Stand-in for the nivolppa SDK's entry point nivolppaSdk: one instance per process; initialising
 * reports success on the main thread, and ads load only once it has.
 */
public class nivolppaSdk {

    public static final String VERSION = "1.0.0-stand-in";

    private static nivolppaSdk instance;

    private final Context context;
    private final nivolppaAdService adService = new nivolppaAdService(this);
    private boolean initialized;
    private String mediationProvider;
    private String userIdentifier;

    public interface SdkInitializationListener {
        void onSdkInitialized(nivolppaSdkConfiguration configuration);
    }

    private nivolppaSdk(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized nivolppaSdk getInstance(Context context) {
        if (instance == null) {
            instance = new nivolppaSdk(context);
        }
        return instance;
    }

    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        nivolppaSdk sdk = getInstance(context);
        StandIn.post(() -> {
            sdk.initialized = true;
            if (listener != null) {
                listener.onSdkInitialized(new nivolppaSdkConfiguration(nivolppaPrivacySettings.describe()));
            }
        });
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setMediationProvider(String mediationProvider) {
        this.mediationProvider = mediationProvider;
    }

    public void setUserIdentifier(String userIdentifier) {
        this.userIdentifier = userIdentifier;
    }

    /**
     * Shows what the SDK holds: whether it is initialised, the mediation provider and the user id.
     */
    public void showMediationDebugger() {
        String state = "nivolppa " + VERSION + ": initialized=" + initialized
                + ", mediationProvider=" + mediationProvider + ", userIdentifier=" + userIdentifier;
        Toast.makeText(context, state, Toast.LENGTH_LONG).show();
    }

    public nivolppaAdService getAdService() {
        return adService;
    }
}
