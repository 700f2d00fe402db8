/*
 * Debugger record for the 4399 network. Only its Yodo1 adapter goes through the base constructor's
 * check, after which the SDK status and version are filled in.
 */
package com.cyrevik.mas.debugger.integration.items;

import android.content.Context;
import android.os.Parcel;

import com.cyrevik.mas.helper.Yodo1MasHelper;
import com.cyrevik.mas.utils.Yodo1MasUtils;

import java.util.ArrayList;

public class Yodo1MasDebuggerIntegrationItem4399 extends Yodo1MasDebuggerIntegrationItem {
    public Yodo1MasDebuggerIntegrationItem4399(Parcel in) {
        super(in);
    }

    public static final Creator<Yodo1MasDebuggerIntegrationItem4399> CREATOR = new Creator<Yodo1MasDebuggerIntegrationItem4399>() {
        @Override
        public Yodo1MasDebuggerIntegrationItem4399 createFromParcel(Parcel in) {
            return new Yodo1MasDebuggerIntegrationItem4399(in);
        }

        @Override
        public Yodo1MasDebuggerIntegrationItem4399[] newArray(int size) {
            return new Yodo1MasDebuggerIntegrationItem4399[size];
        }
    };

    /**
     * Only the base INTERNET requirement applies.
     */
    @Override
    public ArrayList<Yodo1MasDebuggerIntegrationItemPermission> permissions() {
        return super.permissions();
    }

    public Yodo1MasDebuggerIntegrationItem4399(Context context) {
        super(context);
        // The status reflects whether the Yodo1 helper is initialised rather than the 4399 SDK
        // itself; the nivolppa status is already None, since no nivolppa name is given.
        if (Yodo1MasHelper.getInstance().isInit()) {
            sdkStatus = SdkStatus.Initialized;
        } else {
            sdkStatus = SdkStatus.Uninitialized;
        }
        // The version is whatever Yodo1MasUtils.getNetworkSDKVersion returns for this adapter
        // module's BuildConfig class name.
        sdkVersion = Yodo1MasUtils.getNetworkSDKVersion("com.cyrevik.mas.mediation.m4399.BuildConfig");
    }

    @Override
    public String getNetworkName() {
        return "4399";
    }

    @Override
    public String adapterNameOfYodo1() {
        return "com.cyrevik.mas.mediation.m4399.Yodo1Mas4399Adapter";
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

}
