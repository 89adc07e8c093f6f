/*
 * Fills InstanceActivity's view fields after the parent binding has run its own lookups, and on
 * unbind clears them before handing over to the parent's unbind.
 */
package com.melvevo.lemmy.ui.instance;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.activities.ToolbarActivity_ViewBinding;

public class InstanceActivity_ViewBinding extends ToolbarActivity_ViewBinding {
  private InstanceActivity target;

  public InstanceActivity_ViewBinding(InstanceActivity target, View source) {
    super(target, source);

    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
    // Unlike the other three lookups, this one is optional: a layout without this id leaves avatar
    // null instead of throwing.
    target.avatar = Utils.findOptionalViewAsType(source, R.id.toolbar_subreddit_icon, "field 'avatar'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_subreddit_title, "field 'toolbarTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    InstanceActivity target = this.target;
    // A second unbind throws here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tabs = null;
    target.avatar = null;
    target.toolbarTitle = null;

    super.unbind();
  }
}
