/*
 * Binds the floating action buttons, the comments action menu and the navigation arrows of a
 * subreddit screen into a SubredditBaseActivity, after the submissions-level binding it extends
 * has run. Every lookup here is optional, so any view the layout lacks leaves its field null.
 * Unbind nulls these fields and then hands off to the parent, and it throws if called a second
 * time.
 */
package com.melvevo.reddit.ui.submissions.subreddit;

import android.view.View;

import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.customviews.NavigationArrowsView;
import com.melvevo.reddit.ui.customviews.fab.FloatingActionMenu;

public class SubredditBaseActivity_ViewBinding extends SubmissionsActivity_ViewBinding {
  private SubredditBaseActivity target;

  public SubredditBaseActivity_ViewBinding(SubredditBaseActivity target, View source) {
    super(target, source);

    this.target = target;

    // An optional lookup returns null for a missing id but still throws if the view with that id
    // has an unexpected type.
    target.fabCommentsMenu = Utils.findOptionalViewAsType(source, R.id.comments_fab_container, "field 'fabCommentsMenu'", FloatingActionMenu.class);
    target.fabReply = Utils.findOptionalViewAsType(source, R.id.fab_reply, "field 'fabReply'", FloatingActionButton.class);
    target.fabNavigation = Utils.findOptionalViewAsType(source, R.id.fab, "field 'fabNavigation'", FloatingActionButton.class);
    target.fabUp = Utils.findOptionalViewAsType(source, R.id.fab_up, "field 'fabUp'", FloatingActionButton.class);
    target.fabDown = Utils.findOptionalViewAsType(source, R.id.fab_down, "field 'fabDown'", FloatingActionButton.class);
    target.fabCollapse = Utils.findOptionalViewAsType(source, R.id.fab_collapse, "field 'fabCollapse'", FloatingActionButton.class);
    target.navigationArrows = Utils.findOptionalViewAsType(source, R.id.navigation_arrows, "field 'navigationArrows'", NavigationArrowsView.class);

  }

  @Override
  public void unbind() {
    SubredditBaseActivity target = this.target;
    // Same single-use guard as in the subclass: target is nulled just below, so a second unbind
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fabCommentsMenu = null;
    target.fabReply = null;
    target.fabNavigation = null;
    target.fabUp = null;
    target.fabDown = null;
    target.fabCollapse = null;
    target.navigationArrows = null;

    super.unbind();
  }
}
