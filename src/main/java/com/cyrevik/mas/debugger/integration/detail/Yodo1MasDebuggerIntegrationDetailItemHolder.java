/*
 * Detail row holder. It gives the base holder the item layout name, then looks up the title,
 * detail and icon views once, so each bind can set the title, value text and status icon directly.
 */
package com.cyrevik.mas.debugger.integration.detail;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cyrevik.mas.debugger.main.Yodo1MasDebuggerViewHolder;
import com.cyrevik.mas.utils.RR;

public class Yodo1MasDebuggerIntegrationDetailItemHolder extends Yodo1MasDebuggerViewHolder {

    public final TextView titleView;
    public final TextView detailView;
    public final ImageView iconView;

    public Yodo1MasDebuggerIntegrationDetailItemHolder(@NonNull ViewGroup parent) {
        // super must run first so that itemView exists before the lookups below.
        super(parent, "yodo1_mas_debugger_integration_detail_item");
        titleView = itemView.findViewById(RR.id(parent.getContext(), "yodo1_mas_debugger_integration_detail_item_title"));
        detailView = itemView.findViewById(RR.id(parent.getContext(), "yodo1_mas_debugger_integration_detail_item_detail"));
        iconView = itemView.findViewById(RR.id(parent.getContext(), "yodo1_mas_debugger_integration_detail_item_icon"));
    }
}
