/*
 * Describes the honor network for the integration debugger: a display name, the base permission
 * list, and only a Yodo1 adapter class name. The context constructor loads HnAds by name, takes an
 * instance from its static get, and sets sdkStatus from that instance's isInitialized. The version
 * comes from Yodo1MasUtils, read through the honor adapter's BuildConfig class name, and is read
 * even when HnAds is missing. The parcel path runs no probe.
 */
package com.cyrevik.mas.debugger.integration.items;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.cyrevik.mas.utils.Yodo1MasUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class Yodo1MasDebuggerIntegrationItemHonor extends Yodo1MasDebuggerIntegrationItem{
    @Override
    public String getNetworkName() {
        return "honor";
    }

    @Override
    public ArrayList<Yodo1MasDebuggerIntegrationItemPermission> permissions() {
        return super.permissions();
    }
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
        return null;
    }

    @Override
    public String adapterNameOfYodo1() {
        return "com.cyrevik.mas.mediation.honor.Yodo1MasHonorAdapter";
    }

    public Yodo1MasDebuggerIntegrationItemHonor(Context context) {
        super(context);
        Class sdkClass = null;

        // The catch is empty, so a missing class logs nothing and just leads to SdkStatus.Null.
        try {
            sdkClass = Class.forName("com.hihonor.adsdk.base.HnAds");
        } catch (Exception e) {
        }

        if (sdkClass != null) {
            try {
                // get is invoked with no target, so it must be static. If it returns null, the
                // getClass call below throws and the catch gives Uninitialized.
                Method getMethod = sdkClass.getMethod("get");
                Object instance = getMethod.invoke(null);
                
                // isInitialized is looked up on the runtime class of the returned instance, not on
                // HnAds.
                Method initMethod = instance.getClass().getMethod("isInitialized");
                Object isInitialized = initMethod.invoke(instance);
                if (Boolean.TRUE.equals(isInitialized)) {
                    this.sdkStatus = SdkStatus.Initialized;
                } else {
                    this.sdkStatus = SdkStatus.Uninitialized;
                }
            } catch (Exception e) {
                this.sdkStatus = SdkStatus.Uninitialized;
            }
        } else {
            this.sdkStatus = SdkStatus.Null;
        }
        // This runs outside the null check, so a version is requested whether or not HnAds loaded.
        this.sdkVersion = Yodo1MasUtils.getNetworkSDKVersion("com.cyrevik.mas.mediation.honor.BuildConfig");
    }

    public Yodo1MasDebuggerIntegrationItemHonor(Parcel parcel) {
        super(parcel);
    }

    /**
     * Parcelable CREATOR; restores an item through the parcel constructor without touching the
     * SDK.
     */
    public static final Parcelable.Creator<Yodo1MasDebuggerIntegrationItemHonor> CREATOR = new Parcelable.Creator<Yodo1MasDebuggerIntegrationItemHonor>() {
        public Yodo1MasDebuggerIntegrationItemHonor createFromParcel(Parcel parcel) {
            return new Yodo1MasDebuggerIntegrationItemHonor(parcel);
        }

        public Yodo1MasDebuggerIntegrationItemHonor[] newArray(int size) {
            return new Yodo1MasDebuggerIntegrationItemHonor[size];
        }
    };
}
