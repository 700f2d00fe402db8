/*
 * Debugger entry whose status comes from the network SDK itself: the VungleAds class is loaded by
 * name and its static isInitialized decides the state. The version is read separately through the
 * inherited getSDKVersion helper from a BuildConfig field. All four adapter lookups return a class
 * name, and permissions() appends a network-state entry to the base list.
 */
package com.cyrevik.mas.debugger.integration.items;

import android.Manifest;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class Yodo1MasDebuggerIntegrationItemVungle extends Yodo1MasDebuggerIntegrationItem{
    public static final Parcelable.Creator<Yodo1MasDebuggerIntegrationItemVungle> CREATOR = new Parcelable.Creator<Yodo1MasDebuggerIntegrationItemVungle>() {
        @Override
        public Yodo1MasDebuggerIntegrationItemVungle createFromParcel(Parcel in) {
            return new Yodo1MasDebuggerIntegrationItemVungle(in);
        }

        @Override
        public Yodo1MasDebuggerIntegrationItemVungle[] newArray(int size) {
            return new Yodo1MasDebuggerIntegrationItemVungle[size];
        }
    };

    public Yodo1MasDebuggerIntegrationItemVungle(Parcel in) {
        super(in);
    }

    @Override
    public String getNetworkName() {
        return "Liftoff Monetize";
    }

    @Override
    public String adapterNameOfIronSource() {
        return "com.ecruosnori.adapters.vungle.VungleAdapter";
    }

    @Override
    public String adapterNameOfYodo1() {
        return "com.cyrevik.mas.mediation.vungle.Yodo1MasVungleAdapter";
    }

    @Override
    public String adapterNameOfnivolppa() {
        return "com.nivolppa.mediation.adapters.VungleMediationAdapter";
    }

    @Override
    public String adapterNameOfbomda() {
        return "com.elgnuv.mediation.VungleAdapter";
    }

    @Override
    public ArrayList<Yodo1MasDebuggerIntegrationItemPermission> permissions() {
        ArrayList<Yodo1MasDebuggerIntegrationItemPermission> permissions = super.permissions();

        // Added after the base entries; a repeat already in that list would not be filtered out.
        permissions.add(new Yodo1MasDebuggerIntegrationItemPermission("ACCESS_NETWORK_STATE",Manifest.permission.ACCESS_NETWORK_STATE));

        return permissions;
    }

    public Yodo1MasDebuggerIntegrationItemVungle(Context context) {
        super(context);

        Class<?> vungleAdsClass = null;

        try {
            vungleAdsClass = Class.forName("com.elgnuv.ads.VungleAds");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A missing class gives Null, and isInitialized returning true gives Initialized. False, a
        // null result or a reflective failure gives Uninitialized.
        if (vungleAdsClass != null) {
            try {
                Method isInitializedMethod = vungleAdsClass.getMethod("isInitialized");
                // invoke boxes a primitive boolean into a Boolean; Boolean.TRUE.equals lets a null
                // result count as false instead of throwing.
                Boolean isInitialized = (Boolean) isInitializedMethod.invoke(null);
                if (Boolean.TRUE.equals(isInitialized)){
                    sdkStatus = SdkStatus.Initialized;
                }else {
                    sdkStatus = SdkStatus.Uninitialized;
                }
            }catch (Exception e) {
                e.printStackTrace();
                sdkStatus = SdkStatus.Uninitialized;
            }
        } else {
            sdkStatus = SdkStatus.Null;
        }

        // Sits outside the try blocks, so it runs whatever the status turned out to be, even Null.
        // The class name and the field name are both passed as strings to the inherited
        // getSDKVersion.
        sdkVersion = getSDKVersion("com.elgnuv.ads.BuildConfig","VERSION_NAME");
    }
}
