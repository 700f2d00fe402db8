/*
 * Builds one diagnostic record per ad network for the debugger's integration list. Subclasses
 * supply the network label, the required permissions and the adapter class names. The Context
 * constructor checks these against the running app: it first marks each permission against the
 * manifest, then probes the Yodo1 and nivolppa adapters by reflection and records a status and
 * version for each. Subclass constructors then fill in sdkStatus and sdkVersion. The static
 * builders create fixed sets of subclasses. The Parcel constructor and writeToParcel must keep the
 * same field order.
 */
package com.cyrevik.mas.debugger.integration.items;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Parcel;
import android.os.Parcelable;

import com.cyrevik.mas.Yodo1MasLog;
import com.cyrevik.mas.mediation.Yodo1MasAdapterBase;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Yodo1MasDebuggerIntegrationItem implements Parcelable {

    public String sdkVersion;
    /**
     * The base constructor never sets this, so it stays null until a subclass assigns it;
     * writeToParcel calls name() on it.
     */
    public SdkStatus sdkStatus;
    public String adapterVersionOfYodo1;
    public AdapterStatus adapterStatusOfYodo1;
    public String adapterVersionOfIronSource;
    public AdapterStatus adapterStatusOfIronSource;
    public String adapterVersionOfbomda;
    public AdapterStatus adapterStatusOfbomda;
    public String adapterVersionOfnivolppa;
    public AdapterStatus adapterStatusOfnivolppa;
    public List<Yodo1MasDebuggerIntegrationItemPermission> permissions;
    /**
     * Starts true and is cleared as soon as any required permission is missing from the manifest;
     * it also stays true if the manifest lookup throws.
     */
    public boolean isCheckPermissions = true;

    /**
     * Reads fields in exactly the order writeToParcel wrote them; the IronSource and bomda fields
     * are not restored and stay null, and isCheckPermissions keeps its initial true.
     */
    public Yodo1MasDebuggerIntegrationItem(Parcel in) {
        sdkVersion = in.readString();
        // Enums travel as name(); valueOf throws on a string that is no longer a constant name, so
        // renaming a constant breaks older parcels.
        sdkStatus = SdkStatus.valueOf(in.readString());
        adapterVersionOfYodo1 = in.readString();
        adapterStatusOfYodo1 = AdapterStatus.valueOf(in.readString());
        adapterVersionOfnivolppa = in.readString();
        adapterStatusOfnivolppa = AdapterStatus.valueOf(in.readString());
        Parcelable[] tempArray = in.readParcelableArray(Yodo1MasDebuggerIntegrationItemPermission.class.getClassLoader());
        permissions = new ArrayList<>();
        for (Parcelable parcelable : tempArray) {
            permissions.add((Yodo1MasDebuggerIntegrationItemPermission) parcelable);
        }
    }

    public static final Creator<Yodo1MasDebuggerIntegrationItem> CREATOR = new Creator<Yodo1MasDebuggerIntegrationItem>() {
        @Override
        public Yodo1MasDebuggerIntegrationItem createFromParcel(Parcel in) {
            return new Yodo1MasDebuggerIntegrationItem(in);
        }

        @Override
        public Yodo1MasDebuggerIntegrationItem[] newArray(int size) {
            return new Yodo1MasDebuggerIntegrationItem[size];
        }
    };

    /**
     * Runs the checks shared by every network. It calls the overridable permissions() and
     * adapterNameOf… methods, so subclass overrides run here before any subclass field initializer
     * or constructor body; overrides must not rely on subclass instance state.
     */
    public Yodo1MasDebuggerIntegrationItem(Context context) {
        //检测权限
        permissions = permissions();
        try {
            // GET_PERMISSIONS fills requestedPermissions from the manifest; any exception here is
            // printed and the adapter checks still run.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (packageInfo != null) {
                List<String> permissionsStringList = Arrays.asList(packageInfo.requestedPermissions);
                if (permissions != null) {
                    for (Yodo1MasDebuggerIntegrationItemPermission item : permissions) {
                        // Matching uses the exact string, e.g. android.permission.INTERNET passes
                        // only if that exact entry is requested.
                        if (permissionsStringList.contains(item.permission)) {
                            item.isCheck = true;
                        } else {
                            item.isCheck = false;
                            isCheckPermissions = false;
                        }
                    }
                } else {
                    isCheckPermissions = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //检测Yodo1适配器
        String adapterPathOfYodo1 = adapterNameOfYodo1();
        // A null or empty name means there is no adapter to check, giving None rather than Null.
        if (adapterPathOfYodo1 != null && adapterPathOfYodo1.length() > 0) {
            try {
                // The adapter is created through its no-argument constructor and cast to
                // Yodo1MasAdapterBase to read its mediation version.
                Object yodo1Adapter = Class.forName(adapterPathOfYodo1).newInstance();
                adapterStatusOfYodo1 = AdapterStatus.Pass;
                adapterVersionOfYodo1 = ((Yodo1MasAdapterBase) yodo1Adapter).getMediationVersion();
            } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
                e.printStackTrace();
                adapterStatusOfYodo1 = AdapterStatus.Null;
            }
        } else {
            adapterStatusOfYodo1 = AdapterStatus.None;
        }

        //检测nivolppa适配器
        String adapterPathOfnivolppa = adapterNameOfnivolppa();
        if (adapterPathOfnivolppa != null && adapterPathOfnivolppa.length() > 0) {
            Class class_nivolppaAdapter = null;
            try {
                class_nivolppaAdapter = Class.forName(adapterPathOfnivolppa);
            } catch (ExceptionInInitializerError | Exception e) {
                e.printStackTrace();
            }
            if (class_nivolppaAdapter != null) {
                // Pass depends only on the class loading; if the version lookup below fails, the
                // status stays Pass and the version stays null.
                adapterStatusOfnivolppa = AdapterStatus.Pass;
                try {
                    // A version needs a live adapter: the SDK singleton from getInstance(Context)
                    // is passed to the adapter's one-argument constructor, and getAdapterVersion
                    // is invoked on the result.
                    Class class_nivolppaSdk = Class.forName("com.nivolppa.sdk.nivolppaSdk");

                    Method method_nivolppaSdk_getInstance = class_nivolppaSdk.getMethod("getInstance", Context.class);
                    Object nivolppaSdk = method_nivolppaSdk_getInstance.invoke(null, context);

                    Constructor<?> constructor = class_nivolppaAdapter.getConstructor(class_nivolppaSdk);
                    Object nivolppaAdapter = constructor.newInstance(nivolppaSdk);

                    Method method_getAdapterVersion = class_nivolppaAdapter.getMethod("getAdapterVersion");
                    adapterVersionOfnivolppa = (String) method_getAdapterVersion.invoke(nivolppaAdapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                adapterStatusOfnivolppa = AdapterStatus.Null;
            }
        } else {
            adapterStatusOfnivolppa = AdapterStatus.None;
        }
    }

    /**
     * Each call builds new records, so every check runs again; an exception from any constructor
     * here reaches the caller.
     */
    public static List<Yodo1MasDebuggerIntegrationItem> googleNetworks(Context context) {
        List<Yodo1MasDebuggerIntegrationItem> items = new ArrayList<>();

        items.add(new Yodo1MasDebuggerIntegrationItembomda(context));
        items.add(new Yodo1MasDebuggerIntegrationItemIronSource(context));
        items.add(new Yodo1MasDebuggerIntegrationItemInMob(context));
        items.add(new Yodo1MasDebuggerIntegrationItemUnityAds(context));
        items.add(new Yodo1MasDebuggerIntegrationItemVungle(context));
        items.add(new Yodo1MasDebuggerIntegrationItemYodo1(context));
        return items;
    }

    /**
     * Only the IronSource entry is guarded: a Throwable from it is logged and that entry is
     * omitted while the rest of the list is still built.
     */
    public static List<Yodo1MasDebuggerIntegrationItem> fullNetworks(Context context) {
        List<Yodo1MasDebuggerIntegrationItem> items = new ArrayList<>();

        items.add(new Yodo1MasDebuggerIntegrationItemnivolppa(context));
        items.add(new Yodo1MasDebuggerIntegrationItemBidMachine(context));
        items.add(new Yodo1MasDebuggerIntegrationItemBigo(context));
        items.add(new Yodo1MasDebuggerIntegrationItemFyber(context));
        items.add(new Yodo1MasDebuggerIntegrationItemInMob(context));

        try {
            items.add(new Yodo1MasDebuggerIntegrationItemIronSource(context) );
        } catch (Throwable throwable) {
            Yodo1MasLog.w("Failed to obtain information related to Ironsource network. Ironsource will not be displayed in the debugtools integration list! error is : " + throwable.getMessage());
        }

        items.add(new Yodo1MasDebuggerIntegrationItembomda(context));
        items.add(new Yodo1MasDebuggerIntegrationItemVungle(context));
        items.add(new Yodo1MasDebuggerIntegrationItemFacebook(context));
        items.add(new Yodo1MasDebuggerIntegrationItemlargetnim(context));
        items.add(new Yodo1MasDebuggerIntegrationItemPangle(context));
        items.add(new Yodo1MasDebuggerIntegrationItemUnityAds(context));
        items.add(new Yodo1MasDebuggerIntegrationItemYandex(context));
        items.add(new Yodo1MasDebuggerIntegrationItemYodo1(context));
        return items;
    }

    public static List<Yodo1MasDebuggerIntegrationItem> liteNetworks(Context context) {
        List<Yodo1MasDebuggerIntegrationItem> items = new ArrayList<>();

        items.add(new Yodo1MasDebuggerIntegrationItembomda(context));
        items.add(new Yodo1MasDebuggerIntegrationItemnivolppa(context));
        items.add(new Yodo1MasDebuggerIntegrationItemIronSource(context));
        items.add(new Yodo1MasDebuggerIntegrationItemlargetnim(context));
        items.add(new Yodo1MasDebuggerIntegrationItemUnityAds(context));
        items.add(new Yodo1MasDebuggerIntegrationItemYodo1(context));
        return items;
    }

    /**
     * The base returns null; subclasses return the label shown for their network.
     */
    public String getNetworkName() {
        return null;
    }

    /**
     * The base requires INTERNET alone. A new list is built on each call, so the Context
     * constructor sets isCheck on its own copies.
     */
    public ArrayList<Yodo1MasDebuggerIntegrationItemPermission> permissions() {
        ArrayList<Yodo1MasDebuggerIntegrationItemPermission> list = new ArrayList<>();
        list.add(new Yodo1MasDebuggerIntegrationItemPermission("INTERNET", "android.permission.INTERNET"));
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sdkVersion);
        dest.writeString(sdkStatus.name());
        dest.writeString(adapterVersionOfYodo1);
        dest.writeString(adapterStatusOfYodo1.name());
        dest.writeString(adapterVersionOfnivolppa);
        dest.writeString(adapterStatusOfnivolppa.name());
        Yodo1MasDebuggerIntegrationItemPermission[] tempArray = new Yodo1MasDebuggerIntegrationItemPermission[permissions.size()];
        dest.writeParcelableArray(permissions.toArray(tempArray), 0);
    }

    /**
     * Reads a public static String field; the argument to field.get is ignored for static fields.
     * Any failure, such as a missing class or field or a non-String value, is printed and yields
     * null.
     */
    public String getSDKVersion(String className, String fieldName) {
        try {
            Class<?> clz = Class.forName(className);
            Field field = clz.getField(fieldName);
            field.setAccessible(true);
            return (String) field.get(clz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    public enum SdkStatus {
        Null,        //sdk不存在
        Uninitialized,//sdk未初始化
        Initialized,//sdk已经初始化
    }

    /**
     * Set by the base constructor; stored in parcels by name.
     */
    public enum AdapterStatus {
        None,        //适配器不存在
        Null,        //适配器找不到
        Pass,        //适配器有效
    }

    /**
     * Subclasses return a fully qualified class name to have the adapter loaded; the base null
     * yields None.
     */
    public String adapterNameOfYodo1() {
        return null;
    }

    public String adapterNameOfIronSource() {
        return null;
    }

    public String adapterNameOfbomda() {
        return null;
    }

    /**
     * The named class must also offer a constructor taking the nivolppa SDK instance and a
     * getAdapterVersion method, or the version stays null.
     */
    public String adapterNameOfnivolppa() {
        return null;
    }
}
