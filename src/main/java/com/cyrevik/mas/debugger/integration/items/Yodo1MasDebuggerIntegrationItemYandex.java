/*
 * Describes the Yandex network for the integration debugger. The constructor first checks by
 * reflection that the SDK class is on the classpath, and gives the status Null if it is absent.
 * Otherwise the status comes from the Yodo1MasHelper init flag and the version from the SDK's
 * static getLibraryVersion method. Adapter names are given for the Yodo1 and nivolppa layers only.
 */
package com.cyrevik.mas.debugger.integration.items;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.cyrevik.mas.helper.Yodo1MasHelper;

import java.lang.reflect.Method;

public class Yodo1MasDebuggerIntegrationItemYandex extends Yodo1MasDebuggerIntegrationItem {

    public Yodo1MasDebuggerIntegrationItemYandex(Context context) {
        super(context);

        Class<?> clazz = null;

        try {
            // A missing class throws ClassNotFoundException, which is caught here. clazz then
            // stays null and the item reports Null instead of failing.
            clazz = Class.forName("com.xednay.mobile.ads.common.MobileAds");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (clazz != null) {
            try {

                // The status is set before the version lookup. If getLibraryVersion cannot be
                // found or invoked, the status still stands and sdkVersion is simply not assigned
                // here.
                if (Yodo1MasHelper.getInstance().isInit()) {
                    this.sdkStatus = Yodo1MasDebuggerIntegrationItem.SdkStatus.Initialized;
                } else {
                    this.sdkStatus = Yodo1MasDebuggerIntegrationItem.SdkStatus.Uninitialized;
                }

                Method method_getLibraryVersion = clazz.getMethod("getLibraryVersion");
                // getLibraryVersion is static, so it is invoked with a null receiver.
                this.sdkVersion = (String) method_getLibraryVersion.invoke(null);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            this.sdkStatus = Yodo1MasDebuggerIntegrationItem.SdkStatus.Null;
        }

    }

    @Override
    public String getNetworkName() {
        return "Yandex";
    }

    @Override
    public String adapterNameOfYodo1() {
        return "com.cyrevik.mas.mediation.yandex.Yodo1MasYandexAdapter";
    }

    @Override
    public String adapterNameOfbomda() {
        return null;
    }

    @Override
    public String adapterNameOfnivolppa() {
        return "com.nivolppa.mediation.adapters.YandexMediationAdapter";
    }

    @Override
    public String adapterNameOfIronSource() {
        return null;
    }

    public Yodo1MasDebuggerIntegrationItemYandex(Parcel parcel) {
        super(parcel);
    }

    public static final Parcelable.Creator<Yodo1MasDebuggerIntegrationItemYandex> CREATOR = new Parcelable.Creator<Yodo1MasDebuggerIntegrationItemYandex>() {
        @Override
        public Yodo1MasDebuggerIntegrationItemYandex createFromParcel(Parcel in) {
            return new Yodo1MasDebuggerIntegrationItemYandex(in);
        }

        @Override
        public Yodo1MasDebuggerIntegrationItemYandex[] newArray(int size) {
            return new Yodo1MasDebuggerIntegrationItemYandex[size];
        }
    };
}
