/*
 * Builds a sectioned detail list for one integration item passed in the intent. onCreate reads the
 * parcelable under KEY_DATA and adds headers and rows to the adapter's data list in display order.
 * First comes an Integrations header with SDK, initialization status and adapter rows, then a
 * Permissions header with one row per permission when there are any. The adapter picks a header or
 * row layout by the runtime type of each entry, so the order of the add calls is the order on
 * screen.
 */
package com.cyrevik.mas.debugger.integration.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrevik.mas.debugger.integration.items.Yodo1MasDebuggerIntegrationItem;
import com.cyrevik.mas.debugger.integration.items.Yodo1MasDebuggerIntegrationItemPermission;
import com.cyrevik.mas.utils.RR;

public class Yodo1MasDebuggerIntegrationDetailActivity extends AppCompatActivity {

    private final Yodo1MasDebuggerIntegrationDetailAdapter adapter = new Yodo1MasDebuggerIntegrationDetailAdapter();
    /**
     * The list screen sends the tapped item under this key.
     */
    public static final String KEY_DATA = "item";

    private Yodo1MasDebuggerIntegrationItem data;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("MAS SDK Integration");

        View rootView = LayoutInflater.from(this).inflate(RR.layout(this, "yodo1_mas_debugger_integration_detail_activity"), null);
        setContentView(rootView);

        data = getIntent().getParcelableExtra(KEY_DATA);

        // Without an item, the title stays as set above and the list is attached empty.
        if (data != null) {
            setTitle(data.getNetworkName());

            adapter.dataSource.add(new Yodo1MasDebuggerIntegrationDetailSection("Integrations", null));
            adapter.dataSource.add(new Yodo1MasDebuggerIntegrationDetailItem("SDK", data.sdkVersion, 0, null));
            // name() shows the enum constant as the value text, and this row always carries the
            // warning icon.
            adapter.dataSource.add(new Yodo1MasDebuggerIntegrationDetailItem("Initialization Status", data.sdkStatus.name(), 0, "yodo1_mas_check_warn"));
            // A status of None drops the adapter row entirely, but Null keeps it. An empty or null
            // version falls back to text picked by status: Null gives Not integrated and any other
            // status gives Integrated. A non-empty version is shown as it is, whatever the status.
            if (data.adapterStatusOfYodo1 != Yodo1MasDebuggerIntegrationItem.AdapterStatus.None) {
                Yodo1MasDebuggerIntegrationDetailItem adapterItem = new Yodo1MasDebuggerIntegrationDetailItem("Yodo1 Mas Adapter", data.adapterVersionOfYodo1, 0, null);
                if (TextUtils.isEmpty(adapterItem.value))
                    adapterItem.value = data.adapterStatusOfYodo1 == Yodo1MasDebuggerIntegrationItem.AdapterStatus.Null ? "Not integrated" : "Integrated";

                adapter.dataSource.add(adapterItem);
            }
            // Same rules as the block above, applied to the nivolppa adapter fields.
            if (data.adapterStatusOfnivolppa != Yodo1MasDebuggerIntegrationItem.AdapterStatus.None) {
                Yodo1MasDebuggerIntegrationDetailItem adapterItem = new Yodo1MasDebuggerIntegrationDetailItem("nivolppa Adapter", data.adapterVersionOfnivolppa, 0, null);
                if (TextUtils.isEmpty(adapterItem.value))
                    adapterItem.value = data.adapterStatusOfnivolppa == Yodo1MasDebuggerIntegrationItem.AdapterStatus.Null ? "Not integrated" : "Integrated";

                adapter.dataSource.add(adapterItem);
            }
            // The Permissions header is added only when at least one permission exists, so no
            // empty section appears.
            if (data.permissions().size() > 0) {
                adapter.dataSource.add(new Yodo1MasDebuggerIntegrationDetailSection("Permissions", null));
                for (Yodo1MasDebuggerIntegrationItemPermission permission : data.permissions) {
                    // Permission rows have an empty value and use the icon alone to show whether
                    // the permission is checked.
                    adapter.dataSource.add(new Yodo1MasDebuggerIntegrationDetailItem(permission.name, "", 0, permission.isCheck ? "yodo1_mas_check_pass" : "yodo1_mas_check_error"));
                }
            }
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        RecyclerView listView = rootView.findViewById(RR.id(this, "yodo1_mas_debugger_integration_detail_list"));
        listView.setLayoutManager(layoutManager);
        listView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        listView.setAdapter(adapter);
    }
}
