/*
 * Binds UserActivity's pager, tab strip, toolbar text views, user info view and subscribe chip
 * from the inflated view by resource ID. The toolbar superclass binding runs first. unbind nulls
 * these fields and then calls the superclass unbind, undoing the binding in reverse order. Each
 * lookup goes through findRequiredViewAsType, so a missing view or a view of another type fails
 * construction.
 */
package com.melvevo.reddit.ui.profile;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.activities.ToolbarActivity_ViewBinding;
import com.melvevo.reddit.ui.customviews.SubscribeChip;
import com.melvevo.reddit.ui.customviews.UserInfoView;

public class UserActivity_ViewBinding extends ToolbarActivity_ViewBinding {
  private UserActivity target;

  @UiThread
  public UserActivity_ViewBinding(UserActivity target, View view) {
    super(target, view);
    this.target = target;

    // The string passed with each lookup names the field in the failure message, so a missing or
    // mistyped view can be traced to the field being bound.
    target.mViewPager = Utils.findRequiredViewAsType(view, R.id.container, "field 'mViewPager'", ViewPager.class);
    target.tabs = Utils.findRequiredViewAsType(view, R.id.tabs, "field 'tabs'", TabLayout.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(view, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbarMulti = Utils.findRequiredViewAsType(view, R.id.toolbar_multi, "field 'toolbarMulti'", TextView.class);
    target.toolbarSubtitle = Utils.findRequiredViewAsType(view, R.id.toolbar_subtitle, "field 'toolbarSubtitle'", TextView.class);
    target.userInfoView = Utils.findRequiredViewAsType(view, R.id.user_infoview, "field 'userInfoView'", UserInfoView.class);
    target.subscribeView = Utils.findRequiredViewAsType(view, R.id.subscribe_view, "field 'subscribeView'", SubscribeChip.class);
  }

  @Override
  public void unbind() {
    UserActivity target = this.target;
    // target doubles as the bound flag: it is cleared on the first unbind, so a second call throws
    // instead of silently doing nothing.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mViewPager = null;
    target.tabs = null;
    target.toolbarTitle = null;
    target.toolbarMulti = null;
    target.toolbarSubtitle = null;
    target.userInfoView = null;
    target.subscribeView = null;

    // The superclass unbind runs last, after this class has released its own fields.
    super.unbind();
  }
}
