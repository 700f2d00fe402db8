/*
 * Describes the Google bomda network for the integration debugger by probing its MobileAds class
 * through reflection, so the item can be built whether or not that SDK is linked. The constructor
 * reads the SDK version first. It then walks from the initialization status to the adapter status
 * map, takes the entry for the SDK class itself, and maps that entry's state to Initialized or
 * Uninitialized. A missing class gives Null. The permission list adds ACCESS_NETWORK_STATE to the
 * base set, and adapter names cover the Yodo1, nivolppa and IronSource layers.
 */
package com.cyrevik.mas.debugger.integration.items;

import android.Manifest;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

public class Yodo1MasDebuggerIntegrationItembomda extends Yodo1MasDebuggerIntegrationItem {

    public Yodo1MasDebuggerIntegrationItembomda(Context context) {
        super(context);
        Class<?> clazz = null;

        try {
            // A failed lookup leaves clazz null, which selects the Null status further down.
            clazz = Class.forName("com.google.android.gms.sda.MobileAds");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (clazz != null) {
            try {
                // The version is read first, so a failure later in the status walk still leaves
                // sdkVersion set. A null version throws at toString and skips the whole walk,
                // landing in the catch as Uninitialized.
                Method method_getVersion = clazz.getMethod("getVersion");
                Object version = method_getVersion.invoke(null);
                this.sdkVersion = version.toString();

                Method method_getInitializationStatus = clazz.getMethod("getInitializationStatus");
                Object initializationStatus = method_getInitializationStatus.invoke(null);
                if (initializationStatus != null) {
                    // getAdapterStatusMap is resolved on the runtime class of the returned status
                    // object, not on a compile-time type.
                    Method method_getAdapterStatusMap = initializationStatus.getClass().getMethod("getAdapterStatusMap");
                    Map<String, Object> adapterStatusMap = (Map<String, Object>) method_getAdapterStatusMap.invoke(initializationStatus);
                    if (adapterStatusMap != null) {
                        // The map is keyed by the full name of the SDK class itself, so the lookup
                        // only hits if the SDK records an entry under that name. No entry gives
                        // Uninitialized.
                        Object status = adapterStatusMap.get(clazz.getName());
                        if (status != null) {
                            Method method_getInitializationState = status.getClass().getMethod("getInitializationState");
                            Object state = method_getInitializationState.invoke(status);
                            // Only a state named READY counts as Initialized; a null state gives
                            // Uninitialized.
                            if ("READY".equals(String.valueOf(state))) {
                                this.sdkStatus = Yodo1MasDebuggerIntegrationItem.SdkStatus.Initialized;
                            } else {
                                this.sdkStatus = Yodo1MasDebuggerIntegrationItem.SdkStatus.Uninitialized;
                            }
                        } else {
                            this.sdkStatus = Yodo1MasDebuggerIntegrationItem.SdkStatus.Uninitialized;
                        }
                    } else {
                        this.sdkStatus = Yodo1MasDebuggerIntegrationItem.SdkStatus.Uninitialized;
                    }
                } else {
                    this.sdkStatus = Yodo1MasDebuggerIntegrationItem.SdkStatus.Uninitialized;
                }
            } catch (Exception ignored) {
                this.sdkStatus = Yodo1MasDebuggerIntegrationItem.SdkStatus.Uninitialized;
            }
        } else {
            this.sdkStatus = Yodo1MasDebuggerIntegrationItem.SdkStatus.Null;
        }

    }

    @Override
    public String getNetworkName() {
        return "Google bomda";
    }

    @Override
    public String adapterNameOfYodo1() {
        return "com.cyrevik.mas.mediation.bomda.Yodo1MasbomdaAdapter";
    }

    @Override
    public String adapterNameOfbomda() {
        return null;
    }

    @Override
    public String adapterNameOfnivolppa() {
        return "com.nivolppa.mediation.adapters.GoogleMediationAdapter";
    }

    @Override
    public String adapterNameOfIronSource() {
        return "com.ecruosnori.adapters.bomda.bomdaAdapter";
    }

    @Override
    public ArrayList<Yodo1MasDebuggerIntegrationItemPermission> permissions() {
        // Appends to the list the base class returns, so the base permissions still appear
        // alongside ACCESS_NETWORK_STATE.
        ArrayList<Yodo1MasDebuggerIntegrationItemPermission> permissions = super.permissions();
        permissions.add(new Yodo1MasDebuggerIntegrationItemPermission("ACCESS_NETWORK_STATE", Manifest.permission.ACCESS_NETWORK_STATE));
        return permissions;
    }

    public Yodo1MasDebuggerIntegrationItembomda(Parcel parcel) {
        super(parcel);
    }

    public static final Parcelable.Creator<Yodo1MasDebuggerIntegrationItembomda> CREATOR = new Parcelable.Creator<Yodo1MasDebuggerIntegrationItembomda>() {
        @Override
        public Yodo1MasDebuggerIntegrationItembomda createFromParcel(Parcel in) {
            return new Yodo1MasDebuggerIntegrationItembomda(in);
        }

        @Override
        public Yodo1MasDebuggerIntegrationItembomda[] newArray(int size) {
            return new Yodo1MasDebuggerIntegrationItembomda[size];
        }
    };
}
