package com.melvevo.lemmy.ui.saved;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder built without an item view.
 */
public class DataViewHolder extends RecyclerView.ViewHolder {

    // Created without an item view
    protected DataViewHolder() {
        super(null);
    }
}
