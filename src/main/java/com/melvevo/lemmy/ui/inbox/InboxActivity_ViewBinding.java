/*
 * Binds InboxActivity's view pager and tab layout from the source view, after the parent
 * constructor binds the toolbar views, and clears both fields again on unbind.
 */
package com.melvevo.lemmy.ui.inbox;

import com.melvevo.reddit.R;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.melvevo.reddit.ui.activities.ToolbarActivity_ViewBinding;

public class InboxActivity_ViewBinding extends ToolbarActivity_ViewBinding{

    private InboxActivity target;

    public InboxActivity_ViewBinding(InboxActivity target, View source) {
        super(target, source);
        this.target = target;

        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
        target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
    }

    @Override
    public void unbind() {
        InboxActivity target = this.target;
        // Unbinding works once: the first call nulls target, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.tabs = null;

        // The parent's bindings are cleared last, after this class's own fields.
        super.unbind();
    }
}
