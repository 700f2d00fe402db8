/*
 * Header row holder: it inflates the header layout through the base class and looks up the title
 * and detail views that the adapter fills from a section.
 */
package com.cyrevik.mas.debugger.main;

import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrevik.mas.utils.RR;

public class Yodo1MasDebuggerHeaderHolder extends Yodo1MasDebuggerViewHolder {

    public final TextView titleView;
    public final TextView detailView;

    public Yodo1MasDebuggerHeaderHolder(ViewGroup parent) {
        super(parent, "yodo1_mas_debugger_header");
        titleView = itemView.findViewById(RR.id(parent.getContext(), "yodo1_mas_debugger_header_title"));
        detailView = itemView.findViewById(RR.id(parent.getContext(), "yodo1_mas_debugger_header_detail"));
    }
}
