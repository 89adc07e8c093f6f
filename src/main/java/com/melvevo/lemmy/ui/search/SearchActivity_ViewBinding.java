/*
 * Binds SearchActivity's view pager, tabs, search field and clear button by id, after the
 * superclass constructor has bound its own views. unbind clears these four fields and then calls
 * the superclass. Each lookup is required, so a view missing from the inflated layout, or one of
 * another type, makes ButterKnife.bind in onCreate fail.
 */
package com.melvevo.lemmy.ui.search;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.activities.ToolbarActivity_ViewBinding;

public class SearchActivity_ViewBinding extends ToolbarActivity_ViewBinding {
    private SearchActivity target;

    @UiThread
    public SearchActivity_ViewBinding(SearchActivity target, View source) {
        super(target, source);
        // Kept separately from the superclass reference so this class can tell when its own fields
        // have already been cleared.
        this.target = target;

        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
        target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
        target.searchEditText = Utils.findRequiredViewAsType(source, R.id.searchview, "field 'searchEditText'", EditText.class);
        target.clearButton = Utils.findRequiredViewAsType(source, R.id.clear_button, "field 'clearButton'", ImageButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchActivity target = this.target;
        // A second unbind fails instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.tabs = null;
        target.searchEditText = null;
        target.clearButton = null;

        // The superclass unbind runs last, after this class's fields have been cleared.
        super.unbind();
    }
}
