/*
 * Debugger entry that first checks that the SDKStatus class loads by name. It then takes the
 * initialisation state from the shared helper's isInit() and the version from the static
 * getIntegrationSDKVersion. Only adapterNameOfYodo1 gives a class name, and permissions() returns
 * the base list unchanged.
 */
package com.cyrevik.mas.debugger.integration.items;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.cyrevik.mas.helper.Yodo1MasHelper;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class Yodo1MasDebuggerIntegrationItemTencent extends Yodo1MasDebuggerIntegrationItem {
    public static final Parcelable.Creator<Yodo1MasDebuggerIntegrationItemTencent> CREATOR = new Parcelable.Creator<Yodo1MasDebuggerIntegrationItemTencent>() {
        @Override
        public Yodo1MasDebuggerIntegrationItemTencent createFromParcel(Parcel in) {
            return new Yodo1MasDebuggerIntegrationItemTencent(in);
        }

        @Override
        public Yodo1MasDebuggerIntegrationItemTencent[] newArray(int size) {
            return new Yodo1MasDebuggerIntegrationItemTencent[size];
        }
    };

    public Yodo1MasDebuggerIntegrationItemTencent(Parcel in) {
        super(in);
    }

    @Override
    public String getNetworkName() {
        return "Tencent";
    }

    @Override
    public String adapterNameOfIronSource() {
        return null;
    }

    @Override
    public String adapterNameOfYodo1() {
        return "com.cyrevik.mas.mediation.tencent.Yodo1MasTencentAdapter";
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

    public Yodo1MasDebuggerIntegrationItemTencent(Context context) {
        super(context);

        Class<?> sdkStatusClass = null;

        try {
            sdkStatusClass = Class.forName("com.qq.e.comm.managers.status.SDKStatus");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A missing class gives Null and leaves sdkVersion untouched. In that case the helper is
        // never consulted.
        if (sdkStatusClass != null) {
            try {

                // The method is looked up before the status is set. If it is missing, control
                // jumps to the catch and ends as Uninitialized even when the helper reports
                // initialised.
                Method getIntegrationSDKVersionMethod = sdkStatusClass.getMethod("getIntegrationSDKVersion");

                boolean sdkInit = Yodo1MasHelper.getInstance().isInit();

                if (sdkInit){
                    sdkStatus = SdkStatus.Initialized;
                }else {
                    sdkStatus = SdkStatus.Uninitialized;
                }

                // Static method, hence invoke(null). A failure here reaches the catch and replaces
                // an already set Initialized with Uninitialized.
                sdkVersion = (String) getIntegrationSDKVersionMethod.invoke(null);
            }catch (Exception e) {
                e.printStackTrace();
                sdkStatus = SdkStatus.Uninitialized;
            }
        } else {
            sdkStatus = SdkStatus.Null;
        }
    }
}
