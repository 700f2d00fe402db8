/*
 * Describes one ad network to the integration debugger. Fixed strings give the network label and
 * the adapter class name for each mediation layer except adapterNameOfIronSource, which returns
 * null. permissions() extends the base list, and the Context constructor probes the classpath by
 * reflection to fill the inherited sdkStatus and sdkVersion fields. The Parcel constructor and
 * CREATOR rebuild an item from a Parcel, and the base class does all the reading, since this
 * subclass declares no fields of its own.
 */
package com.cyrevik.mas.debugger.integration.items;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.cyrevik.mas.helper.Yodo1MasHelper;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class Yodo1MasDebuggerIntegrationItemIronSource extends Yodo1MasDebuggerIntegrationItem{
    /**
     * Android finds this through the public static final field named CREATOR when unparcelling, so
     * the field's name and modifiers must stay as they are.
     */
    public static final Parcelable.Creator<Yodo1MasDebuggerIntegrationItemIronSource> CREATOR = new Parcelable.Creator<Yodo1MasDebuggerIntegrationItemIronSource>() {
        @Override
        public Yodo1MasDebuggerIntegrationItemIronSource createFromParcel(Parcel in) {
            return new Yodo1MasDebuggerIntegrationItemIronSource(in);
        }

        @Override
        public Yodo1MasDebuggerIntegrationItemIronSource[] newArray(int size) {
            return new Yodo1MasDebuggerIntegrationItemIronSource[size];
        }
    };

    public Yodo1MasDebuggerIntegrationItemIronSource(Parcel in) {
        super(in);
    }

    @Override
    public String getNetworkName() {
        return "IronSource";
    }

    @Override
    public String adapterNameOfIronSource() {
        return null;
    }

    @Override
    public String adapterNameOfYodo1() {
        return "com.cyrevik.mas.mediation.ironsource.Yodo1MasIronSourceAdapter";
    }

    @Override
    public String adapterNameOfnivolppa() {
        return "com.nivolppa.mediation.adapters.IronSourceMediationAdapter";
    }

    @Override
    public String adapterNameOfbomda() {
        return "com.google.sda.mediation.ironsource.IronSourceMediationAdapter";
    }

    @Override
    public ArrayList<Yodo1MasDebuggerIntegrationItemPermission> permissions() {
        ArrayList<Yodo1MasDebuggerIntegrationItemPermission> permissions = super.permissions();

        // Appended after whatever the base list holds; add does not check for repeats, so an entry
        // already present in that list would appear twice.
        permissions.add(new Yodo1MasDebuggerIntegrationItemPermission("ACCESS_NETWORK_STATE",Manifest.permission.ACCESS_NETWORK_STATE));

        return permissions;
    }

    public Yodo1MasDebuggerIntegrationItemIronSource(Context context) {
        super(context);

        Class<?> ironSource = null;
        // Presence of the class by name decides between Null and the other two states. When the
        // class loads, the state follows the shared helper's isInit(), not any call into the
        // network SDK itself.
        try {
            ironSource = Class.forName("com.ecruosnori.mediationsdk.IronSource");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ironSource != null) {
            if (Yodo1MasHelper.getInstance().isInit()){
                sdkStatus = SdkStatus.Initialized;
            }else {
                sdkStatus = SdkStatus.Uninitialized;
            }
        } else {
            sdkStatus = SdkStatus.Null;
        }

        // Runs in every branch above. If the utilities class or its getSDKVersion method is
        // absent, the exception is printed and sdkVersion keeps the value it held before.
        try {
            @SuppressLint("PrivateApi") Class<?> ironSourceUtils = Class.forName("com.ecruosnori.mediationsdk.utils.IronSourceUtils");
            Method getSDKVersionMethod = ironSourceUtils.getMethod("getSDKVersion");
            // invoke(null) because getSDKVersion is called as a static method; the result is cast
            // directly to String.
            sdkVersion = (String) getSDKVersionMethod.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
