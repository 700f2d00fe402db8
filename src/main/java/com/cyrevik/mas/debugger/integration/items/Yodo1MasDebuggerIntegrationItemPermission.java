/*
 * Parcelable value that pairs a display label with an Android permission string and an isCheck
 * flag. Network items build their permissions() lists from these. The Parcel constructor must read
 * the fields in exactly the order writeToParcel writes them: name, permission, then isCheck as an
 * int.
 */
package com.cyrevik.mas.debugger.integration.items;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class Yodo1MasDebuggerIntegrationItemPermission implements Parcelable {
    public String name;
    public String permission;
    public boolean isCheck;

    public Yodo1MasDebuggerIntegrationItemPermission(Parcel in) {
        name = in.readString();
        permission = in.readString();
        // isCheck is stored as 1 or 0; any int other than 1 reads back as false.
        isCheck = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(permission);
        dest.writeInt(isCheck ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Yodo1MasDebuggerIntegrationItemPermission> CREATOR = new Creator<Yodo1MasDebuggerIntegrationItemPermission>() {
        @Override
        public Yodo1MasDebuggerIntegrationItemPermission createFromParcel(Parcel in) {
            return new Yodo1MasDebuggerIntegrationItemPermission(in);
        }

        @Override
        public Yodo1MasDebuggerIntegrationItemPermission[] newArray(int size) {
            return new Yodo1MasDebuggerIntegrationItemPermission[size];
        }
    };


    /**
     * isCheck is not assigned here, so it starts false by Java default.
     */
    public Yodo1MasDebuggerIntegrationItemPermission(String name, String permission){
        this.name = name;
        this.permission = permission;
    }
}
