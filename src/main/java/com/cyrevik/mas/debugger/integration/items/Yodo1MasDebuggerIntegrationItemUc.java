/*
 * Debugger entry for a network reached only through adapterNameOfYodo1; the other adapter lookups
 * return null and permissions() adds nothing to the base list. The Context constructor does no
 * class probing. Its status comes straight from the shared helper's isInit(), so it is never Null.
 * The version is read from the adapter module's BuildConfig through
 * Yodo1MasUtils.getNetworkSDKVersion.
 */
package com.cyrevik.mas.debugger.integration.items;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.cyrevik.mas.helper.Yodo1MasHelper;
import com.cyrevik.mas.utils.Yodo1MasUtils;

import java.util.ArrayList;

public class Yodo1MasDebuggerIntegrationItemUc extends Yodo1MasDebuggerIntegrationItem{
    public static final Parcelable.Creator<Yodo1MasDebuggerIntegrationItemUc> CREATOR = new Parcelable.Creator<Yodo1MasDebuggerIntegrationItemUc>() {
        @Override
        public Yodo1MasDebuggerIntegrationItemUc createFromParcel(Parcel in) {
            return new Yodo1MasDebuggerIntegrationItemUc(in);
        }

        @Override
        public Yodo1MasDebuggerIntegrationItemUc[] newArray(int size) {
            return new Yodo1MasDebuggerIntegrationItemUc[size];
        }
    };

    public Yodo1MasDebuggerIntegrationItemUc(Parcel in) {
        super(in);
    }

    @Override
    public String getNetworkName() {
        return "uc";
    }

    @Override
    public String adapterNameOfIronSource() {
        return null;
    }

    @Override
    public String adapterNameOfYodo1() {
        return "com.cyrevik.mas.mediation.uc.Yodo1MasUcAdapter";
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

    public Yodo1MasDebuggerIntegrationItemUc(Context context) {
        super(context);

        // The status reflects the helper's overall initialisation, not whether this network's SDK
        // is present.
        if (Yodo1MasHelper.getInstance().isInit()){
            sdkStatus = SdkStatus.Initialized;
        }else {
            sdkStatus = SdkStatus.Uninitialized;
        }

        // The BuildConfig class is named only as a string, so this file holds no compile-time
        // reference to the adapter module. What comes back when that class is absent is decided
        // inside Yodo1MasUtils.
        sdkVersion = Yodo1MasUtils.getNetworkSDKVersion("com.cyrevik.mas.mediation.uc.BuildConfig");
    }
}
