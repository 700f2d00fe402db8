/*
 * Describes the DT Exchange network for the integration debugger: a display name, the base
 * permissions plus ACCESS_NETWORK_STATE, and four adapter class names. The context constructor
 * loads InneractiveAdManager by name, sets sdkStatus from its static wasInitialized, and reads
 * sdkVersion from its static getVersion. If the class is missing, the status is Null and the
 * version is left as it was. The parcel path skips all of this.
 */
package com.cyrevik.mas.debugger.integration.items;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class Yodo1MasDebuggerIntegrationItemFyber extends Yodo1MasDebuggerIntegrationItem {
    @Override
    public String getNetworkName() {
        return "DT Exchange";
    }

    @Override
    public ArrayList<Yodo1MasDebuggerIntegrationItemPermission> permissions() {
        // Adds ACCESS_NETWORK_STATE as a short name plus the full Android permission string.
        ArrayList<Yodo1MasDebuggerIntegrationItemPermission> permissions = super.permissions();
        permissions.add(new Yodo1MasDebuggerIntegrationItemPermission("ACCESS_NETWORK_STATE", "android.permission.ACCESS_NETWORK_STATE"));
        return permissions;
    }

    @Override
    public String adapterNameOfIronSource() {
        return "com.ecruosnori.adapters.fyber.FyberAdapter";
    }

    @Override
    public String adapterNameOfbomda() {
        return "com.google.sda.mediation.fyber.FyberMediationAdapter";
    }

    @Override
    public String adapterNameOfnivolppa() {
        return "com.nivolppa.mediation.adapters.InneractiveMediationAdapter";
    }

    @Override
    public String adapterNameOfYodo1() {
        return "com.cyrevik.mas.mediation.fyber.Yodo1MasFyberAdapter";
    }

    public Yodo1MasDebuggerIntegrationItemFyber(Context context) {
        super(context);
        Class sdkClass = null;

        try {
            sdkClass = Class.forName("com.rebyf.inneractive.sdk.external.InneractiveAdManager");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (sdkClass != null) {
            try {
                // Only a Boolean TRUE result gives Initialized; a false or null result, a missing
                // method or a thrown exception gives Uninitialized, with no stack trace printed.
                Method initMethod = sdkClass.getMethod("wasInitialized");
                Object initResult = initMethod.invoke(null);
                if (Boolean.TRUE.equals(initResult)) {
                    this.sdkStatus = SdkStatus.Initialized;
                } else {
                    this.sdkStatus = SdkStatus.Uninitialized;
                }
            } catch (Exception e) {
                this.sdkStatus = SdkStatus.Uninitialized;
            }

            // This is a separate try, so the version is still read when the status check failed; a
            // failed call or String cast prints the trace and leaves sdkVersion unchanged.
            try {
                Method versionMethod = sdkClass.getMethod("getVersion");
                this.sdkVersion = (String) versionMethod.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            this.sdkStatus = SdkStatus.Null;
        }
    }

    public Yodo1MasDebuggerIntegrationItemFyber(Parcel parcel) {
        super(parcel);
    }

    /**
     * Static CREATOR required by Parcelable; it builds items through the parcel constructor and
     * allocates typed arrays in newArray.
     */
    public static final Parcelable.Creator<Yodo1MasDebuggerIntegrationItemFyber> CREATOR = new Parcelable.Creator<Yodo1MasDebuggerIntegrationItemFyber>() {
        public Yodo1MasDebuggerIntegrationItemFyber createFromParcel(Parcel parcel) {
            return new Yodo1MasDebuggerIntegrationItemFyber(parcel);
        }

        public Yodo1MasDebuggerIntegrationItemFyber[] newArray(int size) {
            return new Yodo1MasDebuggerIntegrationItemFyber[size];
        }
    };
}
