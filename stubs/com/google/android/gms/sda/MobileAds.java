// Stand-in for the outside ad SDK's entry point (not available here): initialisation answers on the
// main thread and then lists this class as READY; it keeps the request configuration.
package com.google.android.gms.sda;

import android.content.Context;
import android.os.SystemClock;

import com.google.android.gms.sda.initialization.AdapterStatus;
import com.google.android.gms.sda.initialization.InitializationStatus;
import com.google.android.gms.sda.initialization.OnInitializationCompleteListener;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MobileAds {
    private static final String VERSION = "1.0.0";
    private static final Map<String, AdapterStatus> adapterStatuses = new ConcurrentHashMap<>();
    private static volatile RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();

    private MobileAds() {
    }

    public static Object getVersion() {
        return VERSION;
    }

    /**
     * Context is ignored, and the only adapter this stub lists is MobileAds itself, unlike the
     * real SDK, which initialises its mediation adapters.
     */
    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        final long start = SystemClock.elapsedRealtime();
        final String name = MobileAds.class.getName();
        adapterStatuses.put(name, new AdapterStatus(AdapterStatus.State.NOT_READY, "Initializing", 0));
        StandIn.post(() -> {
            int latency = (int) (SystemClock.elapsedRealtime() - start);
            adapterStatuses.put(name, new AdapterStatus(AdapterStatus.State.READY, "Ready", latency));
            listener.onInitializationComplete(getInitializationStatus());
        });
    }

    public static InitializationStatus getInitializationStatus() {
        return new InitializationStatus(new HashMap<>(adapterStatuses));
    }

    public static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }
}
