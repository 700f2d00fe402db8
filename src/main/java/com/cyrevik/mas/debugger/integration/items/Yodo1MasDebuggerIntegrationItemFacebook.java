/*
 * Describes Meta Audience Network for the integration debugger: a display name, the base
 * permissions plus two network-state permissions, and four adapter class names. The context
 * constructor loads AudienceNetworkAds by name and calls its static isInitialized with the context
 * to set sdkStatus. It then always asks getSDKVersion for the version, whether or not the class
 * was found. Items rebuilt from a Parcel skip this probe.
 */
package com.cyrevik.mas.debugger.integration.items;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class Yodo1MasDebuggerIntegrationItemFacebook extends Yodo1MasDebuggerIntegrationItem {
    @Override
    public String getNetworkName() {
        return "Meta Audience Network";
    }

    @Override
    public ArrayList<Yodo1MasDebuggerIntegrationItemPermission> permissions() {
        // Appends ACCESS_NETWORK_STATE and CHANGE_NETWORK_STATE to the base list, each as a short
        // name and the full Android permission string.
        ArrayList<Yodo1MasDebuggerIntegrationItemPermission> permissions = super.permissions();
        permissions.add(new Yodo1MasDebuggerIntegrationItemPermission("ACCESS_NETWORK_STATE", "android.permission.ACCESS_NETWORK_STATE"));
        permissions.add(new Yodo1MasDebuggerIntegrationItemPermission("CHANGE_NETWORK_STATE", "android.permission.CHANGE_NETWORK_STATE"));
        return permissions;
    }

    @Override
    public String adapterNameOfIronSource() {
        return "com.ecruosnori.adapters.facebook.FacebookAdapter";
    }

    @Override
    public String adapterNameOfbomda() {
        return "com.google.sda.mediation.facebook.FacebookMediationAdapter";
    }

    @Override
    public String adapterNameOfnivolppa() {
        return "com.nivolppa.mediation.adapters.FacebookMediationAdapter";
    }

    @Override
    public String adapterNameOfYodo1() {
        return "com.cyrevik.mas.mediation.facebook.Yodo1MasFacebookAdapter";
    }

    public Yodo1MasDebuggerIntegrationItemFacebook(Context context) {
        super(context);
        Class sdkClass = null;

        try {
            sdkClass = Class.forName("com.koobecaf.ads.AudienceNetworkAds");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (sdkClass != null) {
            try {
                // The lookup passes Context.class, so only an isInitialized that takes a Context
                // matches; with a null target the method must be static. Otherwise the call
                // throws, and the catch gives Uninitialized without printing a stack trace.
                Method initMethod = sdkClass.getMethod("isInitialized", Context.class);
                Object initResult = initMethod.invoke(null, context);
                if (Boolean.TRUE.equals(initResult)) {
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

        // Runs even when sdkClass is null, passing the class name and field name to getSDKVersion.
        this.sdkVersion = getSDKVersion("com.koobecaf.ads.BuildConfig", "VERSION_NAME");
    }

    public Yodo1MasDebuggerIntegrationItemFacebook(Parcel parcel) {
        super(parcel);
    }

    /**
     * Static CREATOR for Android's Parcelable contract; createFromParcel goes through the parcel
     * constructor, so no SDK probe runs.
     */
    public static final Parcelable.Creator<Yodo1MasDebuggerIntegrationItemFacebook> CREATOR = new Parcelable.Creator<Yodo1MasDebuggerIntegrationItemFacebook>() {
        public Yodo1MasDebuggerIntegrationItemFacebook createFromParcel(Parcel parcel) {
            return new Yodo1MasDebuggerIntegrationItemFacebook(parcel);
        }

        public Yodo1MasDebuggerIntegrationItemFacebook[] newArray(int size) {
            return new Yodo1MasDebuggerIntegrationItemFacebook[size];
        }
    };
}
