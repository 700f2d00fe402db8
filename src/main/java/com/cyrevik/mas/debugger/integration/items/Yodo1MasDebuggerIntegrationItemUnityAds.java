/*
 * Debugger entry whose network SDK reports its own state. The Context constructor loads the
 * UnityAds class by name and calls its static isInitialized and getVersion to fill sdkStatus and
 * sdkVersion. All four adapter lookups return a class name, and permissions() appends a
 * network-state entry to the base list. The Parcel constructor and CREATOR rebuild items, leaving
 * all field reading to the base class.
 */
package com.cyrevik.mas.debugger.integration.items;

import android.Manifest;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class Yodo1MasDebuggerIntegrationItemUnityAds extends Yodo1MasDebuggerIntegrationItem{
    public static final Parcelable.Creator<Yodo1MasDebuggerIntegrationItemUnityAds> CREATOR = new Parcelable.Creator<Yodo1MasDebuggerIntegrationItemUnityAds>() {
        @Override
        public Yodo1MasDebuggerIntegrationItemUnityAds createFromParcel(Parcel in) {
            return new Yodo1MasDebuggerIntegrationItemUnityAds(in);
        }

        @Override
        public Yodo1MasDebuggerIntegrationItemUnityAds[] newArray(int size) {
            return new Yodo1MasDebuggerIntegrationItemUnityAds[size];
        }
    };

    public Yodo1MasDebuggerIntegrationItemUnityAds(Parcel in) {
        super(in);
    }

    @Override
    public String getNetworkName() {
        return "Unity Ads";
    }

    @Override
    public String adapterNameOfIronSource() {
        return "com.ecruosnori.adapters.unityads.UnityAdsAdapter";
    }

    @Override
    public String adapterNameOfYodo1() {
        return "com.cyrevik.mas.mediation.unityads.Yodo1MasUnityAdsAdapter";
    }

    @Override
    public String adapterNameOfnivolppa() {
        return "com.nivolppa.mediation.adapters.UnityAdsMediationAdapter";
    }

    @Override
    public String adapterNameOfbomda() {
        return "com.google.sda.mediation.unity.UnityAdapter";
    }

    @Override
    public ArrayList<Yodo1MasDebuggerIntegrationItemPermission> permissions() {
        ArrayList<Yodo1MasDebuggerIntegrationItemPermission> permissions = super.permissions();

        // Appended after the base entries; add does not check for an entry already present.
        permissions.add(new Yodo1MasDebuggerIntegrationItemPermission("ACCESS_NETWORK_STATE",Manifest.permission.ACCESS_NETWORK_STATE));

        return permissions;
    }

    public Yodo1MasDebuggerIntegrationItemUnityAds(Context context) {
        super(context);

        Class<?> unityAdsClass = null;

        try {
            unityAdsClass = Class.forName("com.unity3d.sda.UnityAds");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A missing class gives Null, and isInitialized returning true gives Initialized. False, a
        // null result or any reflective failure gives Uninitialized.
        if (unityAdsClass != null) {
            try {
                Method isInitializedMethod = unityAdsClass.getMethod("isInitialized");
                // A primitive boolean result arrives boxed as a Boolean. Comparing with
                // Boolean.TRUE.equals makes a null result count as not initialised instead of
                // throwing.
                Boolean isInitialized = (Boolean) isInitializedMethod.invoke(null);
                if (Boolean.TRUE.equals(isInitialized)){
                    sdkStatus = SdkStatus.Initialized;
                }else {
                    sdkStatus = SdkStatus.Uninitialized;
                }

                // Read after the status is set. A missing getVersion or a non-String result still
                // reaches the catch and turns Initialized into Uninitialized.
                Method getVersionMethod = unityAdsClass.getMethod("getVersion");
                sdkVersion = (String) getVersionMethod.invoke(null);
            }catch (Exception e) {
                e.printStackTrace();
                sdkStatus = SdkStatus.Uninitialized;
            }
        } else {
            sdkStatus = SdkStatus.Null;
        }
    }
}
