/*
 * A RecyclerView view holder that doubles as a View.OnClickListener; clicks it receives have no
 * effect.
 */
package com.melvevo.reddit.ui.customviews.dialogs;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class AccountSelectorView$UserAdapter$AnonymousViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener {

    protected AccountSelectorView$UserAdapter$AnonymousViewHolder() {
        super(null);
    }

    @Override
    public void onClick(View view) {
    }
}
