/*
 * Drives the detail list from a mixed List<Object>: section entries become header rows, and every
 * other entry is treated as a detail item. getItemViewType sorts entries with instanceof, and
 * onCreateViewHolder builds the matching holder. onBindViewHolder then casts both holder and entry
 * back by the holder's view type.
 */
package com.cyrevik.mas.debugger.integration.detail;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrevik.mas.debugger.main.Yodo1MasDebuggerViewHolder;
import com.cyrevik.mas.utils.RR;

import java.util.ArrayList;
import java.util.List;

public class Yodo1MasDebuggerIntegrationDetailAdapter extends RecyclerView.Adapter<Yodo1MasDebuggerViewHolder> {

    private static final int ITEM_VIEW_TYPE_HEADER = 0;
    private static final int ITEM_VIEW_TYPE_ITEM = 1;

    /**
     * Only section and detail item objects belong here, because anything else is typed as an item
     * and fails the cast in onBindViewHolder with a ClassCastException.
     */
    public final List<Object> dataSource = new ArrayList<>();

    @Override
    public int getItemCount() {
        return dataSource.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = dataSource.get(position);
        if (item instanceof Yodo1MasDebuggerIntegrationDetailSection) {
            return ITEM_VIEW_TYPE_HEADER;
        } else {
            return ITEM_VIEW_TYPE_ITEM;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull Yodo1MasDebuggerViewHolder holder, int position) {
        Object item = dataSource.get(position);
        // RecyclerView created this holder for the type getItemViewType gave this position, so the
        // holder's view type and the entry's kind always match.
        if (holder.getItemViewType() == ITEM_VIEW_TYPE_HEADER) {
            Yodo1MasDebuggerIntegrationDetailHeaderHolder realHolder = (Yodo1MasDebuggerIntegrationDetailHeaderHolder) holder;
            Yodo1MasDebuggerIntegrationDetailSection realItem = (Yodo1MasDebuggerIntegrationDetailSection) item;
            realHolder.titleView.setText(realItem.title);
        } else {
            Yodo1MasDebuggerIntegrationDetailItemHolder realHolder = (Yodo1MasDebuggerIntegrationDetailItemHolder) holder;
            Yodo1MasDebuggerIntegrationDetailItem realItem = (Yodo1MasDebuggerIntegrationDetailItem) item;
            realHolder.titleView.setText(realItem.title);
            // A null value is shown as the literal text null rather than left blank.
            realHolder.detailView.setText(realItem.value == null ? "null" : realItem.value);
            // A null arrow clears the icon with resource 0, which matters because a recycled row
            // may still show the icon of its previous item.
            if (realItem.arrow != null) {
                realHolder.iconView.setImageResource(RR.drawable(holder.itemView.getContext(), realItem.arrow));
            } else {
                realHolder.iconView.setImageResource(0);
            }
        }
    }

    @NonNull
    @Override
    public Yodo1MasDebuggerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_VIEW_TYPE_HEADER) {
            return new Yodo1MasDebuggerIntegrationDetailHeaderHolder(parent);
        } else {
            return new Yodo1MasDebuggerIntegrationDetailItemHolder(parent);
        }
    }
}
