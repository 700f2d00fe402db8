/*
 * Debugger record for Bigo Ads. The base constructor checks both its Yodo1 and nivolppa adapters,
 * then the SDK class is probed by reflection. A static isInitialized call gives the status, and a
 * static getSDKVersionName call gives the version.
 */
package com.cyrevik.mas.debugger.integration.items;

import android.content.Context;
import android.os.Parcel;

import java.lang.reflect.Method;

public class Yodo1MasDebuggerIntegrationItemBigo extends Yodo1MasDebuggerIntegrationItem {

    public Yodo1MasDebuggerIntegrationItemBigo(Parcel in) {
        super(in);
    }

    public Yodo1MasDebuggerIntegrationItemBigo(Context context) {
        super(context);
        Class<?> sdkClass = null;
        try {
            // A load failure is printed and leaves sdkClass null, which later yields status Null.
            sdkClass = Class.forName("sg.bigo.ads.BigoAdSdk");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (sdkClass != null) {
            try {
                Method isInitializedMethod = sdkClass.getMethod("isInitialized");
                // Called statically; false, null or any reflection exception all map to
                // Uninitialized.
                Boolean isInit = (Boolean) isInitializedMethod.invoke(null);
                if (Boolean.TRUE.equals(isInit)) {
                    sdkStatus = SdkStatus.Initialized;
                } else {
                    sdkStatus = SdkStatus.Uninitialized;
                }
            } catch (Exception e) {
                sdkStatus = SdkStatus.Uninitialized;
            }

            try {
                Method getSDKVersionNameMethod = sdkClass.getMethod("getSDKVersionName");
                // The version comes from the static getSDKVersionName method.
                sdkVersion = (String) getSDKVersionNameMethod.invoke(null);
            } catch (Exception e) {
                // Unlike the status lookup, a failure here is rethrown unchecked. It escapes this
                // constructor and whichever list builder created the record.
                throw new RuntimeException(e);
            }
        } else {
            sdkStatus = SdkStatus.Null;
        }
    }

    public static final Creator<Yodo1MasDebuggerIntegrationItemBigo> CREATOR = new Creator<Yodo1MasDebuggerIntegrationItemBigo>() {
        @Override
        public Yodo1MasDebuggerIntegrationItemBigo createFromParcel(Parcel in) {
            return new Yodo1MasDebuggerIntegrationItemBigo(in);
        }

        @Override
        public Yodo1MasDebuggerIntegrationItemBigo[] newArray(int size) {
            return new Yodo1MasDebuggerIntegrationItemBigo[size];
        }
    };

    @Override
    public String getNetworkName() {
        return "Bigo Ads";
    }

    @Override
    public String adapterNameOfYodo1() {
        return "com.cyrevik.mas.mediation.bigo.Yodo1MasBigoAdapter";
    }

    @Override
    public String adapterNameOfIronSource() {
        return null;
    }

    @Override
    public String adapterNameOfbomda() {
        return null;
    }

    /**
     * Supplying this name makes the base constructor load the class and read its version with a
     * nivolppa SDK instance.
     */
    @Override
    public String adapterNameOfnivolppa() {
        return "com.nivolppa.mediation.adapters.BigoAdsMediationAdapter";
    }

}
