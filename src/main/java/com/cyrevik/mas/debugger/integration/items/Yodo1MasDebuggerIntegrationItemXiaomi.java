/*
 * Describes the xiaomi network for the integration debugger. The constructor takes the status from
 * the shared Yodo1MasHelper init flag and the version from the xiaomi adapter's BuildConfig class.
 * Only the Yodo1 adapter name is set, so the other layers report null.
 */
package com.cyrevik.mas.debugger.integration.items;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.cyrevik.mas.helper.Yodo1MasHelper;
import com.cyrevik.mas.utils.Yodo1MasUtils;

import java.util.ArrayList;

public class Yodo1MasDebuggerIntegrationItemXiaomi extends Yodo1MasDebuggerIntegrationItem {

    public Yodo1MasDebuggerIntegrationItemXiaomi(Context context) {
        super(context);
        // The status follows the Yodo1MasHelper flag rather than a check on the xiaomi SDK, so
        // this item is never marked Null.
        if (Yodo1MasHelper.getInstance().isInit()) {
            this.sdkStatus = Yodo1MasDebuggerIntegrationItem.SdkStatus.Initialized;
        } else {
            this.sdkStatus = Yodo1MasDebuggerIntegrationItem.SdkStatus.Uninitialized;
        }
        this.sdkVersion = Yodo1MasUtils.getNetworkSDKVersion("com.cyrevik.mas.mediation.xiaomi.BuildConfig");
    }

    @Override
    public String getNetworkName() {
        return "xiaomi";
    }

    @Override
    public String adapterNameOfYodo1() {
        return "com.cyrevik.mas.mediation.xiaomi.Yodo1MasXiaomiAdapter";
    }

    @Override
    public String adapterNameOfnivolppa() {
        return null;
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
    public ArrayList<Yodo1MasDebuggerIntegrationItemPermission> permissions() {
        return super.permissions();
    }

    public Yodo1MasDebuggerIntegrationItemXiaomi(Parcel parcel) {
        super(parcel);
    }

    /**
     * Android uses this CREATOR to unmarshal the item. createFromParcel goes through the Parcel
     * constructor, so the restored object keeps this concrete type and the base class restores its
     * fields.
     */
    public static final Parcelable.Creator<Yodo1MasDebuggerIntegrationItemXiaomi> CREATOR = new Parcelable.Creator<Yodo1MasDebuggerIntegrationItemXiaomi>() {
        @Override
        public Yodo1MasDebuggerIntegrationItemXiaomi createFromParcel(Parcel in) {
            return new Yodo1MasDebuggerIntegrationItemXiaomi(in);
        }

        @Override
        public Yodo1MasDebuggerIntegrationItemXiaomi[] newArray(int size) {
            return new Yodo1MasDebuggerIntegrationItemXiaomi[size];
        }
    };
}
