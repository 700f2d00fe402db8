/*
 * Describes the InMob network for the integration debugger: a display name, the base permissions
 * plus three network and Wi-Fi permissions, and four adapter class names. The context constructor
 * loads InMobiSdk by name and calls its static isSDKInitialized and getVersion inside one try. A
 * missing class gives Null. The parcel constructor and CREATOR rebuild an item without reflection.
 */
package com.cyrevik.mas.debugger.integration.items;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class Yodo1MasDebuggerIntegrationItemInMob extends Yodo1MasDebuggerIntegrationItem{


    @Override
    public String getNetworkName() {
        return "InMob";
    }

    @Override
    public ArrayList<Yodo1MasDebuggerIntegrationItemPermission> permissions() {
        // Appends ACCESS_NETWORK_STATE, CHANGE_WIFI_STATE and ACCESS_WIFI_STATE, each as a short
        // name and the full Android permission string.
        ArrayList<Yodo1MasDebuggerIntegrationItemPermission> permissions = super.permissions();
        permissions.add(new Yodo1MasDebuggerIntegrationItemPermission("ACCESS_NETWORK_STATE", "android.permission.ACCESS_NETWORK_STATE"));
        permissions.add(new Yodo1MasDebuggerIntegrationItemPermission("CHANGE_WIFI_STATE", "android.permission.CHANGE_WIFI_STATE"));
        permissions.add(new Yodo1MasDebuggerIntegrationItemPermission("ACCESS_WIFI_STATE", "android.permission.ACCESS_WIFI_STATE"));
        return permissions;
    }

    @Override
    public String adapterNameOfIronSource() {
        return "com.ecruosnori.adapters.inmobi.InMobiAdapter";
    }

    @Override
    public String adapterNameOfbomda() {
        return "com.google.sda.mediation.inmobi.InMobiAdapter";
    }

    @Override
    public String adapterNameOfnivolppa() {
        return "com.nivolppa.mediation.adapters.InMobiMediationAdapter";
    }

    @Override
    public String adapterNameOfYodo1() {
        return "com.cyrevik.mas.mediation.inmobi.Yodo1MasInMobiAdapter";
    }

    public Yodo1MasDebuggerIntegrationItemInMob(Context context) {
        super(context);
        Class sdkClass = null;
        try {
            sdkClass = Class.forName("com.peltetro.sdk.InMobiSdk");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (sdkClass != null) {
            // Status and version share this try. If isSDKInitialized returns TRUE but getVersion
            // or its String cast then throws, the catch overwrites Initialized with Uninitialized
            // and sdkVersion keeps its prior value.
            try {
                Method initMethod = sdkClass.getMethod("isSDKInitialized");
                Object initResult = initMethod.invoke(null);
                if(Boolean.TRUE.equals(initResult)) {
                    this.sdkStatus = SdkStatus.Initialized;
                } else {
                    this.sdkStatus = SdkStatus.Uninitialized;
                }
                Method versionMethod = sdkClass.getMethod("getVersion");
                this.sdkVersion =  (String) versionMethod.invoke(null);
            } catch (Exception e) {
                this.sdkStatus = SdkStatus.Uninitialized;
            }
        } else {
            this.sdkStatus = SdkStatus.Null;
        }
    }

    public Yodo1MasDebuggerIntegrationItemInMob(Parcel parcel) {
        super(parcel);
    }

    /**
     * Parcelable CREATOR; createFromParcel goes through the parcel constructor, and newArray
     * allocates a typed array of the given size.
     */
    public static final Parcelable.Creator<Yodo1MasDebuggerIntegrationItemInMob> CREATOR = new Parcelable.Creator<Yodo1MasDebuggerIntegrationItemInMob>() {
        public Yodo1MasDebuggerIntegrationItemInMob createFromParcel(Parcel parcel) {
            return new Yodo1MasDebuggerIntegrationItemInMob(parcel);
        }

        public Yodo1MasDebuggerIntegrationItemInMob[] newArray(int size) {
            return new Yodo1MasDebuggerIntegrationItemInMob[size];
        }
    };
}
