/*
 * Base holder that inflates the named layout against the RecyclerView parent without attaching it,
 * as RecyclerView requires. Subclasses then only look up their child views.
 */
package com.cyrevik.mas.debugger.main;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrevik.mas.utils.RR;

public class Yodo1MasDebuggerViewHolder extends RecyclerView.ViewHolder {

    public Yodo1MasDebuggerViewHolder(ViewGroup parent, String layoutName) {
        super(LayoutInflater.from(parent.getContext()).inflate(RR.layout(parent.getContext(), layoutName), parent, false));
    }
}
