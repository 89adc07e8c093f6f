/*
 * A RecyclerView view holder that acts as its own View.OnClickListener, with an onClick that does
 * nothing.
 */
package com.melvevo.reddit.ui.customviews.dialogs;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class AccountSelectorView$UserAdapter$AddAccountViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener {

    protected AccountSelectorView$UserAdapter$AddAccountViewHolder() {
        super(null);
    }

    @Override
    public void onClick(View view) {
    }
}
