/*
 * Describes the huawei network for the integration debugger: a display name, the base permissions,
 * and only a Yodo1 adapter class name. The status is not probed from the network SDK. It comes
 * from Yodo1MasHelper.isInit, so this constructor sets only Initialized or Uninitialized, never
 * Null. The version is read by reflection from HwAds.getSDKVersion when that class loads.
 */
package com.cyrevik.mas.debugger.integration.items;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.cyrevik.mas.helper.Yodo1MasHelper;

import java.util.ArrayList;

public class Yodo1MasDebuggerIntegrationItemHuawei extends Yodo1MasDebuggerIntegrationItem{
    @Override
    public String getNetworkName() {
        return "huawei";
    }

    @Override
    public ArrayList<Yodo1MasDebuggerIntegrationItemPermission> permissions() {
        return super.permissions();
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

    @Override
    public String adapterNameOfYodo1() {
        return "com.cyrevik.mas.mediation.huawei.Yodo1MasHuaweiAdapter";
    }

    public Yodo1MasDebuggerIntegrationItemHuawei(Context context) {
        super(context);

        // This is decided before, and apart from, the HwAds lookup, so a missing HwAds class still
        // leaves the status set.
        if (Yodo1MasHelper.getInstance().isInit()) {
            this.sdkStatus = SdkStatus.Initialized;
        } else {
            this.sdkStatus = SdkStatus.Uninitialized;
        }
        Class sdkClass = null;
        try {
            sdkClass = Class.forName("com.huawei.hms.ads.HwAds");
        } catch (Exception e) {
        }
        // A missing class, a failed call or a failed String cast is silent here and leaves
        // sdkVersion at its prior value.
        if (sdkClass != null) {
            try {
                this.sdkVersion = (String) sdkClass.getMethod("getSDKVersion").invoke(null);
            } catch (Exception e) {
            }
        }
    }

    public Yodo1MasDebuggerIntegrationItemHuawei(Parcel parcel) {
        super(parcel);
    }

    /**
     * Static CREATOR required by Parcelable; items come back through the parcel constructor.
     */
    public static final Parcelable.Creator<Yodo1MasDebuggerIntegrationItemHuawei> CREATOR = new Parcelable.Creator<Yodo1MasDebuggerIntegrationItemHuawei>() {
        public Yodo1MasDebuggerIntegrationItemHuawei createFromParcel(Parcel parcel) {
            return new Yodo1MasDebuggerIntegrationItemHuawei(parcel);
        }

        public Yodo1MasDebuggerIntegrationItemHuawei[] newArray(int size) {
            return new Yodo1MasDebuggerIntegrationItemHuawei[size];
        }
    };
}
