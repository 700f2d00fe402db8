/*
 * Debugger entry for a network reached only through adapterNameOfYodo1; the other adapter lookups
 * return null and permissions() returns the base list unchanged. The Context constructor probes no
 * SDK class. Its status mirrors the shared helper's isInit(), so it is never Null. The version
 * comes from the adapter module's BuildConfig, named as a string and read through
 * Yodo1MasUtils.getNetworkSDKVersion.
 */
package com.cyrevik.mas.debugger.integration.items;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.cyrevik.mas.helper.Yodo1MasHelper;
import com.cyrevik.mas.utils.Yodo1MasUtils;

import java.util.ArrayList;

public class Yodo1MasDebuggerIntegrationItemVivo extends Yodo1MasDebuggerIntegrationItem{
    public static final Parcelable.Creator<Yodo1MasDebuggerIntegrationItemVivo> CREATOR = new Parcelable.Creator<Yodo1MasDebuggerIntegrationItemVivo>() {
        @Override
        public Yodo1MasDebuggerIntegrationItemVivo createFromParcel(Parcel in) {
            return new Yodo1MasDebuggerIntegrationItemVivo(in);
        }

        @Override
        public Yodo1MasDebuggerIntegrationItemVivo[] newArray(int size) {
            return new Yodo1MasDebuggerIntegrationItemVivo[size];
        }
    };

    public Yodo1MasDebuggerIntegrationItemVivo(Parcel in) {
        super(in);
    }

    @Override
    public String getNetworkName() {
        return "vivo";
    }

    @Override
    public String adapterNameOfIronSource() {
        return null;
    }

    @Override
    public String adapterNameOfYodo1() {
        return "com.cyrevik.mas.mediation.vivo.Yodo1MasVivoAdapter";
    }

    @Override
    public String adapterNameOfnivolppa() {
        return null;
    }

    @Override
    public String adapterNameOfbomda() {
        return null;
    }

    @Override
    public ArrayList<Yodo1MasDebuggerIntegrationItemPermission> permissions() {
        return super.permissions();
    }

    public Yodo1MasDebuggerIntegrationItemVivo(Context context) {
        super(context);

        // The status depends only on the helper's overall initialisation, not on whether this
        // network's SDK is on the classpath.
        if (Yodo1MasHelper.getInstance().isInit()){
            sdkStatus = SdkStatus.Initialized;
        }else {
            sdkStatus = SdkStatus.Uninitialized;
        }

        // Reading the version does not depend on the status above; how an absent BuildConfig is
        // handled is left to Yodo1MasUtils.
        sdkVersion = Yodo1MasUtils.getNetworkSDKVersion("com.cyrevik.mas.mediation.vivo.BuildConfig");
    }
}
