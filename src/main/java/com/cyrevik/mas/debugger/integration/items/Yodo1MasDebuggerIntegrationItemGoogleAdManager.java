/*
 * Describes GoogleAdManager for the integration debugger: a display name, the base permissions
 * plus ACCESS_NETWORK_STATE, and only a nivolppa adapter class name. The context constructor loads
 * MobileAds by name and reads the version from getVersion. It then walks getInitializationStatus,
 * getAdapterStatusMap, and the map entry keyed by that class's own name, down to
 * getInitializationState. Only a class that fails to load gives Null; every other failure gives
 * Uninitialized. The parcel constructor and CREATOR rebuild an item without reflection.
 */
package com.cyrevik.mas.debugger.integration.items;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

public class Yodo1MasDebuggerIntegrationItemGoogleAdManager extends Yodo1MasDebuggerIntegrationItem {

    @Override
    public String getNetworkName() {
        return "GoogleAdManager";
    }

    @Override
    public ArrayList<Yodo1MasDebuggerIntegrationItemPermission> permissions() {
        ArrayList<Yodo1MasDebuggerIntegrationItemPermission> permissions = super.permissions();
        permissions.add(new Yodo1MasDebuggerIntegrationItemPermission("ACCESS_NETWORK_STATE", "android.permission.ACCESS_NETWORK_STATE"));
        return permissions;
    }

    /**
     * The IronSource, bomda and Yodo1 names are null here, unlike in the other network items.
     */
    @Override
    public String adapterNameOfIronSource() {
        return null;
    }

    @Override
    public String adapterNameOfbomda() {
        return null;
    }

    @Override
    public String adapterNameOfnivolppa() {
        return "com.nivolppa.mediation.adapters.GoogleAdManagerMediationAdapter";
    }

    @Override
    public String adapterNameOfYodo1() {
        return null;
    }

    public Yodo1MasDebuggerIntegrationItemGoogleAdManager(Context context) {
        super(context);
        Class sdkClass = null;

        try {
            sdkClass = Class.forName("com.google.android.gms.sda.MobileAds");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (sdkClass != null) {
            try {
                // The version is read first, in the same try as the status walk. If getVersion
                // throws, or returns null so that toString throws, the status walk is skipped and
                // sdkStatus ends as Uninitialized.
                Method versionMethod = sdkClass.getMethod("getVersion");
                Object version = versionMethod.invoke(null);
                this.sdkVersion = version.toString();

                Method statusMethod = sdkClass.getMethod("getInitializationStatus");
                Object initStatus = statusMethod.invoke(null);
                // Each missing link below (a null status object, a null map or no map entry) falls
                // to Uninitialized. A reflective failure does the same through the outer catch.
                if (initStatus != null) {
                    Class initStatusClass = initStatus.getClass();
                    Method statusMapMethod = initStatusClass.getMethod("getAdapterStatusMap");
                    Map statusMap = (Map)statusMapMethod.invoke(initStatus);
                    if (statusMap != null) {
                        // The key is the string from sdkClass.getName(), here
                        // "com.google.android.gms.sda.MobileAds"; a map with no entry under
                        // exactly that string gives Uninitialized.
                        Object adapterStatus = statusMap.get(sdkClass.getName());
                        if (adapterStatus != null) {
                            Class adapterStatusClass = adapterStatus.getClass();
                            Method stateMethod = adapterStatusClass.getMethod("getInitializationState");
                            Object state = stateMethod.invoke(adapterStatus);
                            // Only a state named READY gives Initialized; anything else, including
                            // null, gives Uninitialized.
                            if ("READY".equals(String.valueOf(state))) {
                                this.sdkStatus = SdkStatus.Initialized;
                            } else {
                                this.sdkStatus = SdkStatus.Uninitialized;
                            }
                        } else {
                            this.sdkStatus = SdkStatus.Uninitialized;
                        }
                    } else {
                        this.sdkStatus = SdkStatus.Uninitialized;
                    }
                } else {
                    this.sdkStatus = SdkStatus.Uninitialized;
                }
            } catch (Exception e) {
                this.sdkStatus = SdkStatus.Uninitialized;
            }
        } else {
            this.sdkStatus = SdkStatus.Null;
        }

    }

    public Yodo1MasDebuggerIntegrationItemGoogleAdManager(Parcel parcel) {
        super(parcel);
    }

    /**
     * Static CREATOR for Android's Parcelable contract; createFromParcel delegates to the parcel
     * constructor.
     */
    public static final Parcelable.Creator<Yodo1MasDebuggerIntegrationItemGoogleAdManager> CREATOR = new Parcelable.Creator<Yodo1MasDebuggerIntegrationItemGoogleAdManager>() {
        public Yodo1MasDebuggerIntegrationItemGoogleAdManager createFromParcel(Parcel parcel) {
            return new Yodo1MasDebuggerIntegrationItemGoogleAdManager(parcel);
        }

        public Yodo1MasDebuggerIntegrationItemGoogleAdManager[] newArray(int size) {
            return new Yodo1MasDebuggerIntegrationItemGoogleAdManager[size];
        }
    };
}
