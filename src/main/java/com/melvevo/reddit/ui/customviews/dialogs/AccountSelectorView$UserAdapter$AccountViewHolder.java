/*
 * A RecyclerView view holder that also implements View.OnClickListener; its onClick performs no
 * action.
 */
package com.melvevo.reddit.ui.customviews.dialogs;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class AccountSelectorView$UserAdapter$AccountViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    protected AccountSelectorView$UserAdapter$AccountViewHolder() {
        super(null);
    }

    @Override
    public void onClick(View view) {
    }
}
