/*
 * Binds the composer's toolbar, send button, pager and tabs into a SubmitActivity and nulls them
 * again on unbind. All four views are required, so a layout missing any id, or holding a view of
 * another type there, makes construction throw. A second unbind also throws, because the first one
 * clears the target.
 */
package com.melvevo.reddit.ui.submit;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.melvevo.reddit.R;

public class SubmitActivity_ViewBinding implements Unbinder {
  private SubmitActivity target;

  public SubmitActivity_ViewBinding(SubmitActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.sendFab = Utils.findRequiredViewAsType(source, R.id.send_fab, "field 'sendFab'", FloatingActionButton.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
  }

  @Override
  public void unbind() {
    SubmitActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.sendFab = null;
    target.mViewPager = null;
    target.tabs = null;
  }
}
