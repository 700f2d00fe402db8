/*
 * Shows a vertical list of integration items that arrive as a parcelable list in the launching
 * intent, and opens a detail screen for the item tapped. onCreate first fills the adapter's data
 * list from the extra under KEY_DATA_SOURCE. It then installs a listener that sends the chosen
 * item to the detail activity under that activity's KEY_DATA extra. Last, it wires the adapter
 * into the RecyclerView with a vertical linear layout and dividers.
 */
package com.cyrevik.mas.debugger.integration;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrevik.mas.debugger.integration.detail.Yodo1MasDebuggerIntegrationDetailActivity;
import com.cyrevik.mas.debugger.integration.items.Yodo1MasDebuggerIntegrationItem;
import com.cyrevik.mas.utils.RR;

import java.util.ArrayList;

public class Yodo1MasDebuggerIntegrationActivity extends AppCompatActivity {

    private final Yodo1MasDebuggerIntegrationAdapter adapter = new Yodo1MasDebuggerIntegrationAdapter();
    /**
     * Callers must put an ArrayList of parcelable items under this key; with any other key the
     * list stays empty.
     */
    public static final String KEY_DATA_SOURCE = "data_source";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("MAS SDK Integration");

        View rootView = LayoutInflater.from(this).inflate(RR.layout(this, "yodo1_mas_debugger_integration_activity"), null);
        setContentView(rootView);

        // A missing extra yields null, so the null check keeps the list empty instead of failing
        // in addAll.
        ArrayList<Yodo1MasDebuggerIntegrationItem> data = getIntent().getParcelableArrayListExtra(KEY_DATA_SOURCE);
        if (data != null) adapter.dataSource.addAll(data);
        // The item itself travels as a parcelable extra rather than as a position, so the detail
        // screen does not depend on this list.
        adapter.listener = item -> {
            Intent intent = new Intent(this, Yodo1MasDebuggerIntegrationDetailActivity.class);
            intent.putExtra(Yodo1MasDebuggerIntegrationDetailActivity.KEY_DATA, item);
            startActivity(intent);
        };

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        RecyclerView listView = rootView.findViewById(RR.id(this, "yodo1_mas_debugger_integration_list"));
        listView.setLayoutManager(layoutManager);
        listView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // The adapter is set after its data list is filled, so the first layout pass already sees
        // every item and no change notification is needed.
        listView.setAdapter(adapter);
    }
}
