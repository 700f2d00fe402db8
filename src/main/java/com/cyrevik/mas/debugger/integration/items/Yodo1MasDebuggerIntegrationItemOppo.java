/*
 * Debugger entry for a network whose only adapter name comes from adapterNameOfYodo1. The other
 * three adapter lookups return null, and permissions() adds nothing to the base list. The Context
 * constructor takes its status solely from the shared helper's isInit(), so it never reports Null.
 * It then tries to read the version through the SDK manager's singleton by reflection.
 */
package com.cyrevik.mas.debugger.integration.items;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.cyrevik.mas.helper.Yodo1MasHelper;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class Yodo1MasDebuggerIntegrationItemOppo extends Yodo1MasDebuggerIntegrationItem{
    public static final Parcelable.Creator<Yodo1MasDebuggerIntegrationItemOppo> CREATOR = new Parcelable.Creator<Yodo1MasDebuggerIntegrationItemOppo>() {
        @Override
        public Yodo1MasDebuggerIntegrationItemOppo createFromParcel(Parcel in) {
            return new Yodo1MasDebuggerIntegrationItemOppo(in);
        }

        @Override
        public Yodo1MasDebuggerIntegrationItemOppo[] newArray(int size) {
            return new Yodo1MasDebuggerIntegrationItemOppo[size];
        }
    };

    public Yodo1MasDebuggerIntegrationItemOppo(Parcel in) {
        super(in);
    }

    @Override
    public String getNetworkName() {
        return "oppo";
    }

    @Override
    public String adapterNameOfIronSource() {
        return null;
    }

    @Override
    public String adapterNameOfYodo1() {
        return "com.cyrevik.mas.mediation.oppo.Yodo1MasOppoAdapter";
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

    public Yodo1MasDebuggerIntegrationItemOppo(Context context) {
        super(context);

        // Status is set before and apart from the reflection below. A missing SDK class therefore
        // still yields Initialized or Uninitialized.
        if (Yodo1MasHelper.getInstance().isInit()){
            sdkStatus = SdkStatus.Initialized;
        }else {
            sdkStatus = SdkStatus.Uninitialized;
        }

        Class<?> mobAdManagerClass = null;

        try {
            // A failed load is swallowed without logging; mobAdManagerClass stays null and the
            // version step is skipped.
            mobAdManagerClass = Class.forName("com.heytap.msp.mobad.api.MobAdManager");
        } catch (Exception ignored) {}

        if (mobAdManagerClass != null) {
            // Every failure in this chain is swallowed and sdkVersion keeps its earlier value.
            // That covers a missing method, a null singleton (the getClass call then throws) and a
            // non-String result.
            try {
                // 获取Singleton类的getInstance()方法
                Method getInstanceMethod = mobAdManagerClass.getMethod("getInstance");
                // 调用getInstance()方法获取单例对象
                Object mobAdManager = getInstanceMethod.invoke(null);
                // 获取getSdkVerName()方法
                Method getSdkVerNameMethod = mobAdManager.getClass().getMethod("getSdkVerName");
                // 调用getSdkVerName()方法获取SDK版本名称
                sdkVersion = (String) getSdkVerNameMethod.invoke(mobAdManager);
            } catch (Exception ignored) {}
        }
    }
}
