/*
 * Binds CommentsActivity's toolbar, app bar, floating action buttons, containers and navigation
 * arrows. The constructor looks up each view by id in source and assigns it to the matching
 * activity field, and unbind clears those same fields before handing over to the ToolbarActivity
 * binding. The parent constructor runs first, so its views are bound before these. Every lookup
 * here is required, so a layout missing any of these ids fails during construction instead of
 * leaving a null field.
 */
package com.melvevo.reddit.ui.comments;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.activities.ToolbarActivity_ViewBinding;
import com.melvevo.reddit.ui.customviews.NavigationArrowsView;
import com.melvevo.reddit.ui.customviews.fab.FloatingActionMenu;

public class CommentsActivity_ViewBinding extends ToolbarActivity_ViewBinding {
  private CommentsActivity target;

  public CommentsActivity_ViewBinding(CommentsActivity target, View source) {
    super(target, source);

    // target is kept only so that unbind can null the same fields later.
    this.target = target;

    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBarLayout'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.fabMenu = Utils.findRequiredViewAsType(source, R.id.fab_menu, "field 'fabMenu'", FloatingActionMenu.class);
    target.fabReply = Utils.findRequiredViewAsType(source, R.id.fab_reply, "field 'fabReply'", FloatingActionButton.class);
    target.fabNavigation = Utils.findRequiredViewAsType(source, R.id.fab_navigation, "field 'fabNavigation'", FloatingActionButton.class);
    target.fabUp = Utils.findRequiredViewAsType(source, R.id.fab_up, "field 'fabUp'", FloatingActionButton.class);
    target.fabDown = Utils.findRequiredViewAsType(source, R.id.fab_down, "field 'fabDown'", FloatingActionButton.class);
    target.fabCollapse = Utils.findRequiredViewAsType(source, R.id.fab_collapse, "field 'fabCollapse'", FloatingActionButton.class);
    // mainContent is kept as a plain View, so no type check is made for it.
    target.mainContent = Utils.findRequiredView(source, R.id.main_content, "field 'mainContent'");
    target.adContainer = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'adContainer'", ViewGroup.class);
    target.fabContainer = Utils.findRequiredViewAsType(source, R.id.fab_container, "field 'fabContainer'", ViewGroup.class);
    target.navigationArrows = Utils.findRequiredViewAsType(source, R.id.navigation_arrows, "field 'navigationArrows'", NavigationArrowsView.class);
  }

  @Override
  public void unbind() {
    CommentsActivity target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appBarLayout = null;
    target.toolbar = null;
    target.fabMenu = null;
    target.fabReply = null;
    target.fabNavigation = null;
    target.fabUp = null;
    target.fabDown = null;
    target.fabCollapse = null;
    target.mainContent = null;
    target.adContainer = null;
    target.fabContainer = null;
    target.navigationArrows = null;

    // The parent's bindings are released last, after this level's fields.
    super.unbind();
  }
}
