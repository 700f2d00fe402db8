/*
 * Debugger entry whose network SDK reports its own state. The Context constructor loads the PAGSdk
 * class by name and calls its static isInitSuccess and getSDKVersion to fill sdkStatus and
 * sdkVersion. Adapter names are given for three mediation layers, while adapterNameOfbomda returns
 * null. permissions() appends network-state and wake-lock entries to the base list, and the Parcel
 * path restores everything through the base class.
 */
package com.cyrevik.mas.debugger.integration.items;

import android.Manifest;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class Yodo1MasDebuggerIntegrationItemPangle extends Yodo1MasDebuggerIntegrationItem{
    public static final Parcelable.Creator<Yodo1MasDebuggerIntegrationItemPangle> CREATOR = new Parcelable.Creator<Yodo1MasDebuggerIntegrationItemPangle>() {
        @Override
        public Yodo1MasDebuggerIntegrationItemPangle createFromParcel(Parcel in) {
            return new Yodo1MasDebuggerIntegrationItemPangle(in);
        }

        @Override
        public Yodo1MasDebuggerIntegrationItemPangle[] newArray(int size) {
            return new Yodo1MasDebuggerIntegrationItemPangle[size];
        }
    };

    public Yodo1MasDebuggerIntegrationItemPangle(Parcel in) {
        super(in);
    }

    @Override
    public String getNetworkName() {
        return "Pangle";
    }

    @Override
    public String adapterNameOfIronSource() {
        return "com.ecruosnori.adapters.pangle.PangleAdapter";
    }

    @Override
    public String adapterNameOfYodo1() {
        return "com.cyrevik.mas.mediation.pangle.Yodo1MasPangleAdapter";
    }

    @Override
    public String adapterNameOfnivolppa() {
        return "com.nivolppa.mediation.adapters.ByteDanceMediationAdapter";
    }

    @Override
    public String adapterNameOfbomda() {
        return null;
    }

    @Override
    public ArrayList<Yodo1MasDebuggerIntegrationItemPermission> permissions() {
        ArrayList<Yodo1MasDebuggerIntegrationItemPermission> permissions = super.permissions();

        // Both entries go after the base entries, in this order: ACCESS_NETWORK_STATE first, then
        // WAKE_LOCK.
        permissions.add(new Yodo1MasDebuggerIntegrationItemPermission("ACCESS_NETWORK_STATE",Manifest.permission.ACCESS_NETWORK_STATE));
        permissions.add(new Yodo1MasDebuggerIntegrationItemPermission("WAKE_LOCK",Manifest.permission.WAKE_LOCK));

        return permissions;
    }

    public Yodo1MasDebuggerIntegrationItemPangle(Context context) {
        super(context);

        Class<?> pagSDKClass = null;

        try {
            pagSDKClass = Class.forName("com.bytedance.sdk.openadsdk.api.init.PAGSdk");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // There are three outcomes. A missing class gives Null, and isInitSuccess returning true
        // gives Initialized. False, null or any reflective failure gives Uninitialized.
        if (pagSDKClass != null) {
            try {
                Method isInitSuccessMethod = pagSDKClass.getMethod("isInitSuccess");
                // invoke boxes a primitive boolean result into a Boolean. Boolean.TRUE.equals then
                // treats a null result as not initialised instead of throwing.
                Boolean isInitializedSuccess = (Boolean) isInitSuccessMethod.invoke(null);
                if (Boolean.TRUE.equals(isInitializedSuccess)){
                    sdkStatus = SdkStatus.Initialized;
                }else {
                    sdkStatus = SdkStatus.Uninitialized;
                }

                // The version is read after the status is set. A failure here still reaches the
                // catch and turns an Initialized status into Uninitialized.
                Method getSDKVersionMethod = pagSDKClass.getMethod("getSDKVersion");
                sdkVersion = (String) getSDKVersionMethod.invoke(null);
            }catch (Exception e) {
                e.printStackTrace();
                sdkStatus = SdkStatus.Uninitialized;
            }
        } else {
            sdkStatus = SdkStatus.Null;
        }
    }
}
