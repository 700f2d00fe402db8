/*
 * Debugger record for the 233 network. It reuses the base checks with only the Yodo1 adapter
 * configured, then reports whether the Yodo1 helper is initialised. It reads the network SDK
 * version from a BuildConfig class by reflection.
 */
package com.cyrevik.mas.debugger.integration.items;

import android.content.Context;
import android.os.Parcel;
import android.text.TextUtils;

import com.cyrevik.mas.helper.Yodo1MasHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class Yodo1MasDebuggerIntegrationItem233 extends Yodo1MasDebuggerIntegrationItem {
    public Yodo1MasDebuggerIntegrationItem233(Parcel in) {
        super(in);
    }

    public static final Creator<Yodo1MasDebuggerIntegrationItem233> CREATOR = new Creator<Yodo1MasDebuggerIntegrationItem233>() {
        @Override
        public Yodo1MasDebuggerIntegrationItem233 createFromParcel(Parcel in) {
            return new Yodo1MasDebuggerIntegrationItem233(in);
        }

        @Override
        public Yodo1MasDebuggerIntegrationItem233[] newArray(int size) {
            return new Yodo1MasDebuggerIntegrationItem233[size];
        }
    };

    /**
     * Keeps the base list, so only INTERNET is checked.
     */
    @Override
    public ArrayList<Yodo1MasDebuggerIntegrationItemPermission> permissions() {
        return super.permissions();
    }

    public Yodo1MasDebuggerIntegrationItem233(Context context) {
        super(context);
        // The status mirrors the Yodo1 helper's initialisation, not a call into the network SDK.
        // By this point super(context) has checked the 233 adapter, and the nivolppa status is
        // None because no name is given.
        if (Yodo1MasHelper.getInstance().isInit()) {
            sdkStatus = SdkStatus.Initialized;
        } else {
            sdkStatus = SdkStatus.Uninitialized;
        }

        Class<?> buildConfigClass = null;
        try {
            buildConfigClass = Class.forName("com.meta.android.mpg.cm.BuildConfig");
        } catch (Exception e) {

        }

        if (buildConfigClass != null) {
            try {
                // Reads the static VERSION_NAME field; a missing class or field is swallowed
                // silently and sdkVersion stays null.
                Field versionNameField = buildConfigClass.getDeclaredField("VERSION_NAME");
                sdkVersion = (String) versionNameField.get(buildConfigClass);
                if (!TextUtils.isEmpty(sdkVersion) && sdkVersion.contains("v")) {
                    // Every "v" is removed, not only a leading one: "v1.2.0" becomes "1.2.0".
                    sdkVersion = sdkVersion.replace("v", "");
                }
            } catch (Exception e) {

            }
        }
    }

    @Override
    public String getNetworkName() {
        return "233";
    }

    @Override
    public String adapterNameOfYodo1() {
        return "com.cyrevik.mas.mediation.ly233.Yodo1Mas233Adapter";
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
