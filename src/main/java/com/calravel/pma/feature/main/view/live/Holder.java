package com.calravel.pma.feature.main.view.live;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calravel.rbm.data.StationLayout;

/** A row of the Live list: shows one of the station's layouts. */
public abstract class Holder extends RecyclerView.ViewHolder {
    /** The recipient of the updates that each holder takes: its layout's content. */
    public static final int RECIPIENT_CONTENT = 1;

    public Holder(@NonNull View itemView) {
        super(itemView);
    }

    public Holder(@LayoutRes int layout, ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    /** Shows the item's layout (on each bind). */
    public void update(@NonNull ListItem<StationLayout> item) {
        update(item, RECIPIENT_CONTENT);
    }

    /** Takes an update for that recipient; a holder acts only on the ones it is for. */
    public void update(ListItem<StationLayout> item, int recipient) {
    }
}
