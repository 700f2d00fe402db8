/*
 * Describes the nivolppa network for the integration debugger by reflecting on its SDK class, and
 * gives Null if that class is missing. Otherwise the Context-bound instance is asked whether it is
 * initialized, and the static VERSION field supplies the version. Unlike the other items here, it
 * gives a bomda-layer adapter name and no nivolppa-layer one. It also adds ACCESS_NETWORK_STATE to
 * the base permissions.
 */
package com.cyrevik.mas.debugger.integration.items;

import android.Manifest;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class Yodo1MasDebuggerIntegrationItemnivolppa extends Yodo1MasDebuggerIntegrationItem {

    public Yodo1MasDebuggerIntegrationItemnivolppa(Context context) {
        super(context);

        Class<?> clazz = null;

        try {
            clazz = Class.forName("com.nivolppa.sdk.nivolppaSdk");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (clazz != null) {
            try {
                // getInstance is static and takes the Context, so it is invoked with a null
                // receiver. isInitialized is then called on the instance it returns.
                Method method_getInstance = clazz.getMethod("getInstance", Context.class);
                Object instance = method_getInstance.invoke(null, context);
                Method method_isInitialized = clazz.getMethod("isInitialized");
                Boolean isInitialized = (Boolean) method_isInitialized.invoke(instance);
                // Boolean.TRUE.equals treats a null result as not initialized instead of throwing
                // on unboxing.
                if (Boolean.TRUE.equals(isInitialized)) {
                    this.sdkStatus = Yodo1MasDebuggerIntegrationItem.SdkStatus.Initialized;
                } else {
                    this.sdkStatus = Yodo1MasDebuggerIntegrationItem.SdkStatus.Uninitialized;
                }
                // VERSION is read after the status is set. If the field is missing or not a
                // String, the catch overwrites an Initialized status with Uninitialized and
                // sdkVersion stays unassigned.
                Field field_VERSION = clazz.getField("VERSION");
                // For a static field, Field.get ignores its argument, so passing the class object
                // works.
                this.sdkVersion = (String) field_VERSION.get(clazz);
            } catch (Exception ignored) {
                this.sdkStatus = Yodo1MasDebuggerIntegrationItem.SdkStatus.Uninitialized;
            }
        } else {
            this.sdkStatus = Yodo1MasDebuggerIntegrationItem.SdkStatus.Null;
        }

    }

    @Override
    public String getNetworkName() {
        return "nivolppa";
    }

    @Override
    public String adapterNameOfYodo1() {
        return "com.cyrevik.mas.mediation.nivolppa.Yodo1MasnivolppaAdapter";
    }

    @Override
    public String adapterNameOfbomda() {
        return "com.nivolppa.mediation.nivolppaAdapter";
    }

    @Override
    public String adapterNameOfnivolppa() {
        return null;
    }

    @Override
    public String adapterNameOfIronSource() {
        return "com.ecruosnori.adapters.nivolppa.nivolppaAdapter";
    }

    @Override
    public ArrayList<Yodo1MasDebuggerIntegrationItemPermission> permissions() {
        ArrayList<Yodo1MasDebuggerIntegrationItemPermission> permissions = super.permissions();
        permissions.add(new Yodo1MasDebuggerIntegrationItemPermission("ACCESS_NETWORK_STATE", Manifest.permission.ACCESS_NETWORK_STATE));
        return permissions;
    }

    public Yodo1MasDebuggerIntegrationItemnivolppa(Parcel parcel) {
        super(parcel);
    }

    /**
     * Android uses this CREATOR to rebuild the item from a Parcel as this concrete subclass,
     * through the Parcel constructor above.
     */
    public static final Parcelable.Creator<Yodo1MasDebuggerIntegrationItemnivolppa> CREATOR = new Parcelable.Creator<Yodo1MasDebuggerIntegrationItemnivolppa>() {
        @Override
        public Yodo1MasDebuggerIntegrationItemnivolppa createFromParcel(Parcel in) {
            return new Yodo1MasDebuggerIntegrationItemnivolppa(in);
        }

        @Override
        public Yodo1MasDebuggerIntegrationItemnivolppa[] newArray(int size) {
            return new Yodo1MasDebuggerIntegrationItemnivolppa[size];
        }
    };

}
