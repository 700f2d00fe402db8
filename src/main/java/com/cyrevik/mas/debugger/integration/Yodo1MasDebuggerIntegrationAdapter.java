/*
 * Binds integration items to list rows. Each row shows the network name, the SDK version and a
 * pass or error icon, and hands taps to an optional listener. The activity fills dataSource and
 * sets listener directly through the public fields, and the adapter reads both at bind and click
 * time.
 */
package com.cyrevik.mas.debugger.integration;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrevik.mas.debugger.integration.items.Yodo1MasDebuggerIntegrationItem;
import com.cyrevik.mas.utils.RR;

import java.util.ArrayList;
import java.util.List;

public class Yodo1MasDebuggerIntegrationAdapter extends RecyclerView.Adapter<Yodo1MasDebuggerIntegrationItemHolder> {

    public interface ItemSelectedListener {
        void onItemSelected(Yodo1MasDebuggerIntegrationItem item);
    }

    /**
     * Callers change this list directly, and nothing here notifies RecyclerView, so a caller that
     * changes it after the list is attached must call a notify method itself.
     */
    public final List<Yodo1MasDebuggerIntegrationItem> dataSource = new ArrayList<>();
    public ItemSelectedListener listener;

    @Override
    public int getItemCount() {
        return dataSource.size();
    }

    @Override
    public void onBindViewHolder(@NonNull Yodo1MasDebuggerIntegrationItemHolder holder, int position) {
        Yodo1MasDebuggerIntegrationItem item = dataSource.get(position);
        holder.titleView.setText(item.getNetworkName());
        holder.versionView.setText(item.sdkVersion);
        // Only Null is tested, so the error icon shows if either the SDK status or the first
        // adapter status is Null. For example, a set-up SDK with a Null adapter status still shows
        // error, while any other pair, including None, shows pass.
        if (item.sdkStatus == Yodo1MasDebuggerIntegrationItem.SdkStatus.Null || item.adapterStatusOfYodo1 == Yodo1MasDebuggerIntegrationItem.AdapterStatus.Null) {
            holder.statusView.setImageResource(RR.drawable(holder.itemView.getContext(), "yodo1_mas_check_error"));
        } else {
            holder.statusView.setImageResource(RR.drawable(holder.itemView.getContext(), "yodo1_mas_check_pass"));
        }
        // A new click listener is set on every bind, so a recycled row always reports the item now
        // at its position and not the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the tap happens, so one set after binding still gets
                // the tap, and a null listener means the tap is ignored.
                if (listener != null) listener.onItemSelected(item);
            }
        });
    }

    @NonNull
    @Override
    public Yodo1MasDebuggerIntegrationItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Yodo1MasDebuggerIntegrationItemHolder(parent);
    }
}
