/*
 * Describes the largetnim network for the integration debugger. The constructor reflects on the
 * SDK factory class and gives Null if that class is absent. Otherwise it fetches the SDK object,
 * calls its getStatus, and counts only a status whose string form is COMPLETED as Initialized. The
 * version is then taken from the adapter's BuildConfig and stripped of a MAL_ marker. Permissions
 * extend the base list with ACCESS_NETWORK_STATE.
 */
package com.cyrevik.mas.debugger.integration.items;

import android.Manifest;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.cyrevik.mas.utils.Yodo1MasUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class Yodo1MasDebuggerIntegrationItemlargetnim extends Yodo1MasDebuggerIntegrationItem {

    public Yodo1MasDebuggerIntegrationItemlargetnim(Context context) {
        super(context);

        Class<?> clazz = null;

        try {
            // A missing class is caught and printed, leaving clazz null so the status becomes
            // Null.
            clazz = Class.forName("com.egdirbm.msdk.out.MBridgeSDKFactory");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (clazz != null) {
            try {
                // sdk holds the object returned by getMBridgeSDK. A null return throws at getClass
                // and is caught as Uninitialized.
                Method method_getMBridgeSDK = clazz.getMethod("getMBridgeSDK");
                Object sdk = method_getMBridgeSDK.invoke(null);
                {
                    // getStatus is looked up on the runtime class of the returned object, so it
                    // resolves whatever implementation the factory hands back.
                    Method method_getStatus = sdk.getClass().getMethod("getStatus");
                    Object status = method_getStatus.invoke(sdk);
                    if (status != null) {
                        String statusString = status.toString();
                        // The comparison uses toString, so an enum constant named COMPLETED
                        // matches. Any other value gives Uninitialized.
                        if ("COMPLETED".equals(statusString)) {
                            this.sdkStatus = Yodo1MasDebuggerIntegrationItem.SdkStatus.Initialized;
                        } else {
                            this.sdkStatus = Yodo1MasDebuggerIntegrationItem.SdkStatus.Uninitialized;
                        }
                    } else {
                        this.sdkStatus = Yodo1MasDebuggerIntegrationItem.SdkStatus.Uninitialized;
                    }
                }
            } catch (Exception e) {
                // Any failure in the chain, including a missing method, is printed and reported as
                // Uninitialized. The version lookups below still run either way.
                e.printStackTrace();
                this.sdkStatus = Yodo1MasDebuggerIntegrationItem.SdkStatus.Uninitialized;
            }
        } else {
            this.sdkStatus = Yodo1MasDebuggerIntegrationItem.SdkStatus.Null;
        }

        this.sdkVersion = getSDKVersion("com.egdirbm.msdk.out.MBConfiguration", "SDK_VERSION");

        this.sdkVersion = Yodo1MasUtils.getNetworkSDKVersion("com.cyrevik.mas.mediation.largetnim.BuildConfig");

        // replace removes every MAL_ occurrence, not only the leading one, so MAL_16.5.1 becomes
        // 16.5.1. A null version is left untouched.
        if (this.sdkVersion != null && this.sdkVersion.startsWith("MAL_")) {
            this.sdkVersion = this.sdkVersion.replace("MAL_", "");
        }
    }

    @Override
    public String getNetworkName() {
        return "largetnim";
    }

    @Override
    public String adapterNameOfYodo1() {
        return "com.cyrevik.mas.mediation.largetnim.Yodo1MaslargetnimAdapter";
    }

    @Override
    public String adapterNameOfnivolppa() {
        return "com.nivolppa.mediation.adapters.largetnimMediationAdapter";
    }

    @Override
    public String adapterNameOfbomda() {
        return null;
    }

    @Override
    public String adapterNameOfIronSource() {
        return null;
    }

    @Override
    public ArrayList<Yodo1MasDebuggerIntegrationItemPermission> permissions() {
        // Extends the base list rather than replacing it, so the base permissions still appear for
        // this network.
        ArrayList<Yodo1MasDebuggerIntegrationItemPermission> permissions = super.permissions();
        permissions.add(new Yodo1MasDebuggerIntegrationItemPermission("ACCESS_NETWORK_STATE", Manifest.permission.ACCESS_NETWORK_STATE));
        return permissions;
    }

    public Yodo1MasDebuggerIntegrationItemlargetnim(Parcel parcel) {
        super(parcel);
    }

    public static final Parcelable.Creator<Yodo1MasDebuggerIntegrationItemlargetnim> CREATOR = new Parcelable.Creator<Yodo1MasDebuggerIntegrationItemlargetnim>() {
        @Override
        public Yodo1MasDebuggerIntegrationItemlargetnim createFromParcel(Parcel in) {
            return new Yodo1MasDebuggerIntegrationItemlargetnim(in);
        }

        @Override
        public Yodo1MasDebuggerIntegrationItemlargetnim[] newArray(int size) {
            return new Yodo1MasDebuggerIntegrationItemlargetnim[size];
        }
    };
}
