/*
 * Wires a SubmissionsActivity's views on top of the toolbar views that the parent binding sets,
 * and clears them in unbind before handing on to the parent. Only the fragment container must
 * exist in the layout; a missing coordinator or bottom navigation bar leaves that field null.
 */
package com.melvevo.reddit.ui.submissions.subreddit;

import android.view.View;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.internal.Utils;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.activities.ToolbarActivity_ViewBinding;

/**
 * Binds the fragment container of the submission screens on top of the toolbar views. The
 * coordinator and the snackbar anchor are optional.
 */
public class SubmissionsActivity_ViewBinding extends ToolbarActivity_ViewBinding {
  private SubmissionsActivity target;

  public SubmissionsActivity_ViewBinding(SubmissionsActivity target, View source) {
    super(target, source);

    this.target = target;

    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    target.coordinatorLayout = Utils.findOptionalViewAsType(source, R.id.coordinator, "field 'coordinatorLayout'", CoordinatorLayout.class);
    // Plain findViewById, so a layout without the bottom navigation bar leaves snackbarAnchor null
    // instead of throwing.
    target.snackbarAnchor = source.findViewById(R.id.bottom_navigation_bar);
  }

  @Override
  public void unbind() {
    SubmissionsActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fragmentContainer = null;
    target.coordinatorLayout = null;
    target.snackbarAnchor = null;

    super.unbind();
  }
}
