/*
 * Debugger record for BidMachine. It checks both its Yodo1 and nivolppa adapters in the base
 * constructor, then probes the BidMachine SDK class by reflection for its initialisation state and
 * version.
 */
package com.cyrevik.mas.debugger.integration.items;

import android.content.Context;
import android.os.Parcel;

import java.lang.reflect.Method;

public class Yodo1MasDebuggerIntegrationItemBidMachine extends Yodo1MasDebuggerIntegrationItem {

    public Yodo1MasDebuggerIntegrationItemBidMachine(Parcel in) {
        super(in);
    }

    public Yodo1MasDebuggerIntegrationItemBidMachine(Context context) {
        super(context);
        Class<?> sdkClass = null;
        try {
            sdkClass = Class.forName("io.enihcamdib.BidMachine");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the SDK class fails to load, sdkStatus becomes Null and sdkVersion stays null.
        if (sdkClass != null) {
            try {
                Method isInitializedMethod = sdkClass.getMethod("isInitialized");
                // isInitialized is invoked as a static method; a false or null result, or any
                // reflection failure, is reported as Uninitialized.
                Boolean isInit = (Boolean) isInitializedMethod.invoke(null);
                if (Boolean.TRUE.equals(isInit)) {
                    sdkStatus = SdkStatus.Initialized;
                } else {
                    sdkStatus = SdkStatus.Uninitialized;
                }
            } catch (Exception e) {
                sdkStatus = SdkStatus.Uninitialized;
            }
            // Reads the public static VERSION field; getSDKVersion returns null if it cannot.
            sdkVersion =  getSDKVersion("io.enihcamdib.BidMachine", "VERSION");
        } else {
            sdkStatus = SdkStatus.Null;
        }
    }

    public static final Creator<Yodo1MasDebuggerIntegrationItemBidMachine> CREATOR = new Creator<Yodo1MasDebuggerIntegrationItemBidMachine>() {
        @Override
        public Yodo1MasDebuggerIntegrationItemBidMachine createFromParcel(Parcel in) {
            return new Yodo1MasDebuggerIntegrationItemBidMachine(in);
        }

        @Override
        public Yodo1MasDebuggerIntegrationItemBidMachine[] newArray(int size) {
            return new Yodo1MasDebuggerIntegrationItemBidMachine[size];
        }
    };

    @Override
    public String getNetworkName() {
        return "BidMachine";
    }

    @Override
    public String adapterNameOfYodo1() {
        return "com.cyrevik.mas.mediation.bidmachine.Yodo1MasBidMachineAdapter";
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
     * A non-null name makes the base constructor load this class and read its adapter version
     * through the nivolppa SDK instance.
     */
    @Override
    public String adapterNameOfnivolppa() {
        return "com.nivolppa.mediation.adapters.BidMachineMediationAdapter";
    }

}
