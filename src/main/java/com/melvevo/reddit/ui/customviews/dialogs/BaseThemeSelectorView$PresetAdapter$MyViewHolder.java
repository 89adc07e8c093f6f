/*
 * Declares a RecyclerView view holder type that also implements View.OnClickListener, so one
 * object can act as both row holder and click listener.
 */
package com.melvevo.reddit.ui.customviews.dialogs;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseThemeSelectorView$PresetAdapter$MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    protected BaseThemeSelectorView$PresetAdapter$MyViewHolder() {
        super(null);
    }

    @Override
    public void onClick(View v) {
    }
}
