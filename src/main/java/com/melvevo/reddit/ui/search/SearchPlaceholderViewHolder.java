/*
 * List row holder that only wraps its view, with no bindings or behavior.
 */
package com.melvevo.reddit.ui.search;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class SearchPlaceholderViewHolder extends RecyclerView.ViewHolder {

    public SearchPlaceholderViewHolder(View itemView) {
        super(itemView);
    }
}
