/*
 * Feeds the debugger list from a mixed list of section and item objects. getItemViewType gives
 * sections the header type and everything else the item type, onCreateViewHolder builds the
 * matching holder, and onBindViewHolder casts the object and sets text, icon and click handling.
 * The owning screen fills dataSource and sets listener directly.
 */
package com.cyrevik.mas.debugger.main;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrevik.mas.utils.RR;

import java.util.ArrayList;
import java.util.List;

public class Yodo1MasDebuggerAdapter extends RecyclerView.Adapter<Yodo1MasDebuggerViewHolder> {

    private static final int ITEM_VIEW_TYPE_HEADER = 0;
    private static final int ITEM_VIEW_TYPE_ITEM = 1;

    /**
     * Holds only section and item objects. Anything else gets the item type, and the cast in
     * onBindViewHolder then throws ClassCastException.
     */
    public final List<Object> dataSource = new ArrayList<>();
    public ItemSelectedListener listener;

    @Override
    public int getItemCount() {
        return dataSource.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object object = dataSource.get(position);
        int itemViewType = ITEM_VIEW_TYPE_ITEM;
        if (object instanceof Yodo1MasDebuggerSection) {
            itemViewType = ITEM_VIEW_TYPE_HEADER;
        }
        return itemViewType;
    }

    @Override
    public void onBindViewHolder(Yodo1MasDebuggerViewHolder holder, int position) {
        Object object = dataSource.get(position);

        // Uses the holder's own view type, which came from getItemViewType when it was created, so
        // the holder cast matches the object cast.
        if (holder.getItemViewType() == ITEM_VIEW_TYPE_HEADER) {
            Yodo1MasDebuggerHeaderHolder headerHolder = (Yodo1MasDebuggerHeaderHolder) holder;
            Yodo1MasDebuggerSection section = (Yodo1MasDebuggerSection) object;
            headerHolder.titleView.setText(section.title);
            headerHolder.detailView.setText(section.detail);
        } else {
            Yodo1MasDebuggerItemHolder itemHolder = (Yodo1MasDebuggerItemHolder) holder;
            Yodo1MasDebuggerItem item = (Yodo1MasDebuggerItem) object;
            itemHolder.titleView.setText(item.title);
            // A null value shows as the text "null", the same text ad rows carry when no adapter
            // exists.
            itemHolder.detailView.setText(item.value == null ? "null" : item.value);
            if (item.arrow != null) {
                itemHolder.iconView.setImageResource(RR.drawable(holder.itemView.getContext(), item.arrow));
            } else {
                // Resource id 0 clears the image, which matters because a recycled holder may
                // still show an earlier row's icon.
                itemHolder.iconView.setImageResource(0);
            }
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so it can be set or changed after rows
                    // are bound.
                    if (listener != null) {
                        listener.onItemSelected(item);
                    }
                }
            });
        }
    }

    @Override
    public Yodo1MasDebuggerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_VIEW_TYPE_HEADER) {
            return new Yodo1MasDebuggerHeaderHolder(parent);
        }
        return new Yodo1MasDebuggerItemHolder(parent);
    }

    public interface ItemSelectedListener {

        void onItemSelected(Yodo1MasDebuggerItem item);
    }
}
