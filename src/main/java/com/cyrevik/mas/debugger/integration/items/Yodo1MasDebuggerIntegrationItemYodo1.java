/*
 * Describes Yodo1's own network for the integration debugger. It takes both the initialized status
 * and the SDK version from the Yodo1MasHelper singleton rather than from reflection, so the item
 * is never marked Null. Only the Yodo1 adapter name is set, and the other layers return null.
 */
package com.cyrevik.mas.debugger.integration.items;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.cyrevik.mas.helper.Yodo1MasHelper;

public class Yodo1MasDebuggerIntegrationItemYodo1 extends Yodo1MasDebuggerIntegrationItem {


    public Yodo1MasDebuggerIntegrationItemYodo1(Context context) {
        super(context);

        if (Yodo1MasHelper.getInstance().isInit()) {
            this.sdkStatus = Yodo1MasDebuggerIntegrationItem.SdkStatus.Initialized;
        } else {
            this.sdkStatus = Yodo1MasDebuggerIntegrationItem.SdkStatus.Uninitialized;
        }

        this.sdkVersion = Yodo1MasHelper.getInstance().getSdkVersion();

    }

    @Override
    public String getNetworkName() {
        return "Yodo1";
    }

    @Override
    public String adapterNameOfYodo1() {
        return "com.cyrevik.mas.mediation.yodo1.Yodo1MasYodo1Adapter";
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
    public String adapterNameOfIronSource() {
        return null;
    }


    public Yodo1MasDebuggerIntegrationItemYodo1(Parcel parcel) {
        super(parcel);
    }

    /**
     * Android's Parcelable machinery calls createFromParcel, which runs the Parcel constructor.
     * The restored item therefore keeps this concrete type, and the base class reads its fields.
     */
    public static final Parcelable.Creator<Yodo1MasDebuggerIntegrationItemYodo1> CREATOR = new Parcelable.Creator<Yodo1MasDebuggerIntegrationItemYodo1>() {
        @Override
        public Yodo1MasDebuggerIntegrationItemYodo1 createFromParcel(Parcel in) {
            return new Yodo1MasDebuggerIntegrationItemYodo1(in);
        }

        @Override
        public Yodo1MasDebuggerIntegrationItemYodo1[] newArray(int size) {
            return new Yodo1MasDebuggerIntegrationItemYodo1[size];
        }
    };
}
