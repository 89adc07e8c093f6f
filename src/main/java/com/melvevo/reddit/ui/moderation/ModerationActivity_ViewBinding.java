/*
 * Assigns the activity's pager and tab fields from its layout, after the superclass constructor
 * has done the toolbar-level bindings.
 */
package com.melvevo.reddit.ui.moderation;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.activities.ToolbarActivity_ViewBinding;

public class ModerationActivity_ViewBinding extends ToolbarActivity_ViewBinding {
  private ModerationActivity activity;

  public ModerationActivity_ViewBinding(ModerationActivity activity, View source) {
    super(activity, source);

    this.activity = activity;

    activity.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    activity.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
  }

  @Override
  public void unbind() {
    ModerationActivity activity = this.activity;
    // A second unbind throws here. The activity's own fields are nulled before super.unbind clears
    // the inherited ones.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.viewPager = null;
    activity.tabs = null;

    super.unbind();
  }
}
