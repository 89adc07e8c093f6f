/*
 * Connects BlockedActivity's view pager and tab strip to views in the given root, after the parent
 * binding has done its own fields. unbind clears them again. The target field also serves as the
 * bound flag, so a second unbind throws IllegalStateException.
 */
package com.melvevo.lemmy.ui.blocked;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.activities.ToolbarActivity_ViewBinding;

public class BlockedActivity_ViewBinding extends ToolbarActivity_ViewBinding {
    private BlockedActivity target;

    public BlockedActivity_ViewBinding(BlockedActivity target, View source) {
        super(target, source);

        this.target = target;

        // These are required lookups, so a layout without one of these ids fails here instead of
        // leaving the field null.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
    }

    @Override
    public void unbind() {
        BlockedActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first is what makes any later unbind hit the exception above.
        this.target = null;

        target.viewPager = null;
        target.tabs = null;

        // This class's own fields are cleared before the parent unbinds its fields.
        super.unbind();
    }
}
