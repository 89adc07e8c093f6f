/*
 * Binds the four views used by CommunitiesActivity to their layout ids. The superclass binding
 * fills the toolbar fields first, then this binding looks up the pager, tabs, search field and
 * clear button by id and type. unbind nulls these fields, then lets the superclass clear its own,
 * and it allows only one call.
 */
package com.melvevo.lemmy.ui.communities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.activities.ToolbarActivity_ViewBinding;

public class CommunitiesActivity_ViewBinding extends ToolbarActivity_ViewBinding {
    /**
     * Holds the bound activity until unbind; null afterwards, which marks the bindings as cleared.
     */
    private CommunitiesActivity activity;

    public CommunitiesActivity_ViewBinding(CommunitiesActivity target, View source) {
        // The superclass constructor runs first, so the inherited toolbar fields are set before
        // this class's own lookups.
        super(target, source);

        this.activity = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view has
        // another type; the quoted field name appears in that error.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", ViewPager.class);
        target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
        target.searchEditText = Utils.findRequiredViewAsType(source, R.id.search_field, "field 'searchEditText'", EditText.class);
        target.clearButton = Utils.findRequiredViewAsType(source, R.id.clear_button, "field 'clearButton'", ImageButton.class);
    }

    @Override
    public void unbind() {
        CommunitiesActivity target = this.activity;
        // A second unbind call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;

        target.viewPager = null;
        target.tabs = null;
        target.searchEditText = null;
        target.clearButton = null;

        // The subclass fields are cleared before the superclass releases its own bindings.
        super.unbind();
    }
}
