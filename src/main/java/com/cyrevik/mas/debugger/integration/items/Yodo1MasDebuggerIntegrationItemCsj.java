/*
 * Describes the CSJ ad network for the integration debugger: its display name, the base permission
 * list unchanged, and only a Yodo1 adapter class name. The context constructor loads TTAdSdk by
 * name, sets sdkStatus from its static isInitSuccess, then reads sdkVersion from the object
 * returned by getAdManager. The parcel constructor and CREATOR rebuild an item without running any
 * reflection.
 */
package com.cyrevik.mas.debugger.integration.items;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class Yodo1MasDebuggerIntegrationItemCsj extends Yodo1MasDebuggerIntegrationItem {
    @Override
    public String getNetworkName() {
        return "CSJ";
    }

    @Override
    public ArrayList<Yodo1MasDebuggerIntegrationItemPermission> permissions() {
        return super.permissions();
    }
    /**
     * The IronSource, bomda and nivolppa names are null; only the Yodo1 adapter name is given.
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
        return null;
    }

    @Override
    public String adapterNameOfYodo1() {
        return "com.cyrevik.mas.mediation.csj.Yodo1MasCsjAdapter";
    }

    public Yodo1MasDebuggerIntegrationItemCsj(Context context) {
        super(context);
        Class sdkClass = null;

        // A class that cannot be found lands in this catch and leaves sdkClass null, which gives
        // SdkStatus.Null below.
        try {
            sdkClass = Class.forName("com.bytedance.sdk.openadsdk.TTAdSdk");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (sdkClass != null) {
            try {
                Method initMethod = sdkClass.getMethod("isInitSuccess");
                Object initResult = initMethod.invoke(null);
                // Boolean.TRUE.equals treats null or a non-Boolean result as false, so those give
                // Uninitialized.
                if (Boolean.TRUE.equals(initResult)) {
                    this.sdkStatus = SdkStatus.Initialized;
                } else {
                    this.sdkStatus = SdkStatus.Uninitialized;
                }
            } catch (Exception e) {
                e.printStackTrace();
                this.sdkStatus = SdkStatus.Uninitialized;
            }
        } else {
            this.sdkStatus = SdkStatus.Null;
        }
        // This runs in its own try, so a failed status check does not stop it; a null ad manager
        // or any failed call or String cast leaves sdkVersion at its prior value.
        if (sdkClass != null){
            try {
                Object adManager = sdkClass.getMethod("getAdManager").invoke(null);
                if (adManager != null) {
                    Class adManagerClass = adManager.getClass();
                    Method versionMethod = adManagerClass.getMethod("getSDKVersion");
                    this.sdkVersion = (String) versionMethod.invoke(adManager);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public Yodo1MasDebuggerIntegrationItemCsj(Parcel parcel) {
        super(parcel);
    }

    /**
     * Android's Parcelable contract needs this static CREATOR; it restores items through the
     * parcel constructor.
     */
    public static final Parcelable.Creator<Yodo1MasDebuggerIntegrationItemCsj> CREATOR = new Parcelable.Creator<Yodo1MasDebuggerIntegrationItemCsj>() {
        public Yodo1MasDebuggerIntegrationItemCsj createFromParcel(Parcel parcel) {
            return new Yodo1MasDebuggerIntegrationItemCsj(parcel);
        }

        public Yodo1MasDebuggerIntegrationItemCsj[] newArray(int size) {
            return new Yodo1MasDebuggerIntegrationItemCsj[size];
        }
    };
}
