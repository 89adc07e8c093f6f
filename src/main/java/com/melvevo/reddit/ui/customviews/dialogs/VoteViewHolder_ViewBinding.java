/*
 * Assigns VoteViewHolder's personView and voteIcon from the row view by id and type in the
 * constructor. unbind takes the target once, nulls both fields, and throws IllegalStateException
 * on any later call because the target is already cleared.
 */
package com.melvevo.reddit.ui.customviews.dialogs;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.customviews.PersonView;

public class VoteViewHolder_ViewBinding implements Unbinder {
  private VoteViewHolder target;

  public VoteViewHolder_ViewBinding(VoteViewHolder target, View source) {
    this.target = target;

    target.personView = Utils.findRequiredViewAsType(source, R.id.person_view, "field 'personView'", PersonView.class);
    target.voteIcon = Utils.findRequiredViewAsType(source, R.id.vote_icon, "field 'voteIcon'", ImageButton.class);
  }

  @Override
  public void unbind() {
    VoteViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.personView = null;
    target.voteIcon = null;
  }
}
