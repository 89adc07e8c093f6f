/*
 * Binds the notifications activity's view pager and tab layout by id once the parent binding's
 * constructor has run, and clears them again on unbind.
 */
package com.melvevo.lemmy.ui.notifications;

import com.melvevo.reddit.R;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.melvevo.reddit.ui.activities.ToolbarActivity_ViewBinding;

public class NotificationsActivity_ViewBinding extends ToolbarActivity_ViewBinding{

    private NotificationsActivity target;

    public NotificationsActivity_ViewBinding(NotificationsActivity target, View source) {
        super(target, source);
        this.target = target;

        // Both lookups throw if the view is missing or has another type, so the layout must
        // contain both ids.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
        target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
    }

    @Override
    public void unbind() {
        NotificationsActivity target = this.target;
        // A second unbind throws; the activity's fields are nulled before the parent's unbind
        // runs.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.tabs = null;

        super.unbind();
    }
}
