package com.melvevo.lemmy.ui.saved;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder built on the item view its subclass passes in.
 */
public class DataViewHolder extends RecyclerView.ViewHolder {

    // The base holder refuses a null item view, so the subclass's view is passed on
    protected DataViewHolder(View itemView) {
        super(itemView);
    }
}
