/*
 * Item row holder: it inflates the item layout through the base class and looks up the title view,
 * the detail view and the icon view. The adapter sets all three on each bind and clears the icon
 * when a row has none.
 */
package com.cyrevik.mas.debugger.main;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrevik.mas.utils.RR;

public class Yodo1MasDebuggerItemHolder extends Yodo1MasDebuggerViewHolder {

    public final TextView titleView;
    public final TextView detailView;
    public final ImageView iconView;

    public Yodo1MasDebuggerItemHolder(ViewGroup parent) {
        super(parent, "yodo1_mas_debugger_item");
        titleView = itemView.findViewById(RR.id(parent.getContext(), "yodo1_mas_debugger_item_title"));
        detailView = itemView.findViewById(RR.id(parent.getContext(), "yodo1_mas_debugger_item_detail"));
        iconView = itemView.findViewById(RR.id(parent.getContext(), "yodo1_mas_debugger_item_icon"));
    }
}
