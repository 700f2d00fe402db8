/*
 * Holds the views of one integration row. It inflates the row layout against the parent and looks
 * up the title, image, version and status views once, so binding does not search the view tree
 * again.
 */
package com.cyrevik.mas.debugger.integration;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrevik.mas.utils.RR;

public class Yodo1MasDebuggerIntegrationItemHolder extends RecyclerView.ViewHolder {

    public final ImageView imageView;
    public final TextView titleView;
    public final TextView versionView;
    public final ImageView statusView;

    public Yodo1MasDebuggerIntegrationItemHolder(@NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row itself, while passing the parent
        // still lets the row's layout params be resolved against it.
        super(LayoutInflater.from(parent.getContext()).inflate(
                RR.layout(parent.getContext(), "yodo1_mas_debugger_integration_item"), parent,
                false
        ));
        titleView = itemView.findViewById(RR.id(parent.getContext(), "yodo1_mas_debugger_integration_item_title"));
        imageView = itemView.findViewById(RR.id(parent.getContext(), "yodo1_mas_debugger_integration_item_image"));
        versionView = itemView.findViewById(RR.id(parent.getContext(), "yodo1_mas_debugger_integration_item_version"));
        statusView = itemView.findViewById(RR.id(parent.getContext(), "yodo1_mas_debugger_integration_item_status"));
    }
}
