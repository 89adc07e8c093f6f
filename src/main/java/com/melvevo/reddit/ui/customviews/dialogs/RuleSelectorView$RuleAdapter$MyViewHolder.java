/*
 * A row holder built with no item view, whose tap handler does nothing.
 */
package com.melvevo.reddit.ui.customviews.dialogs;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RuleSelectorView$RuleAdapter$MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    protected RuleSelectorView$RuleAdapter$MyViewHolder() {
        super(null);
    }

    @Override
    public void onClick(View view) {
    }
}
