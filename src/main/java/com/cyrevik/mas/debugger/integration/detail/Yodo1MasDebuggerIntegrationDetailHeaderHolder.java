/*
 * Header row for a section in the detail list. It passes the header layout name to the base holder
 * and keeps the title view, the only view the detail adapter sets.
 */
package com.cyrevik.mas.debugger.integration.detail;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cyrevik.mas.debugger.main.Yodo1MasDebuggerViewHolder;
import com.cyrevik.mas.utils.RR;

public class Yodo1MasDebuggerIntegrationDetailHeaderHolder extends Yodo1MasDebuggerViewHolder {

    public final TextView titleView;

    public Yodo1MasDebuggerIntegrationDetailHeaderHolder(@NonNull ViewGroup parent) {
        super(parent, "yodo1_mas_debugger_integration_detail_header");
        titleView = itemView.findViewById(RR.id(parent.getContext(), "yodo1_mas_debugger_integration_detail_header_title"));
    }
}
