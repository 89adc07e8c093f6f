package com.melvevo.reddit.ui.customviews.dialogs;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * View holder for a galnonia row; it keeps no item and no listener.
 */
public class GalnoniaSelectorView$UserAdapter$MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

  protected GalnoniaSelectorView$UserAdapter$MyViewHolder() {
    super(null);
  }

  // Clicks are not handled
  @Override
  public void onClick(View view) {
  }
}
