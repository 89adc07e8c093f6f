/*
 * Binds SubredditViewHolder's annotated fields to views in its row layout and clears them again in
 * unbind, which can run only once.
 */
package com.melvevo.reddit.ui.adapters;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.customviews.CasualImageButton;
import com.melvevo.reddit.ui.customviews.LinkTextView;
import com.melvevo.reddit.ui.customviews.SubredditCustomView;
import com.melvevo.reddit.ui.customviews.SubscribeImageButton;

public class SubredditViewHolder_ViewBinding implements Unbinder {
  private SubredditViewHolder target;

  /**
   * subredditView uses the required lookup, so ButterKnife throws IllegalStateException when the
   * layout lacks that id. The other fields are optional and stay null when missing, which is why
   * the holder null-checks them.
   */
  public SubredditViewHolder_ViewBinding(SubredditViewHolder target, View source) {
    this.target = target;

    target.subredditView = Utils.findRequiredViewAsType(source, R.id.subredditView, "field 'subredditView'", SubredditCustomView.class);
    target.descriptionTv = Utils.findOptionalViewAsType(source, R.id.descriptionTv, "field 'descriptionTv'", LinkTextView.class);
    target.sidebarButton = Utils.findOptionalViewAsType(source, R.id.sidebarButton, "field 'sidebarButton'", ImageButton.class);
    target.deleteButton = Utils.findOptionalViewAsType(source, R.id.deleteButton, "field 'deleteButton'", ImageButton.class);
    target.subscribeButton = Utils.findOptionalViewAsType(source, R.id.subscribeButton, "field 'subscribeButton'", SubscribeImageButton.class);
    target.casualButton = Utils.findOptionalViewAsType(source, R.id.casualButton, "field 'casualButton'", CasualImageButton.class);
    target.overflowButton = Utils.findOptionalViewAsType(source, R.id.overflowButton, "field 'overflowButton'", ImageButton.class);
  }

  @Override
  public void unbind() {
    // Nulling target first makes a repeated unbind throw instead of clearing an already cleared
    // holder again.
    SubredditViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is reset here, so an added binding needs a line in
    // both places.
    target.subredditView = null;
    target.descriptionTv = null;
    target.sidebarButton = null;
    target.deleteButton = null;
    target.subscribeButton = null;
    target.casualButton = null;
    target.overflowButton = null;
  }
}
