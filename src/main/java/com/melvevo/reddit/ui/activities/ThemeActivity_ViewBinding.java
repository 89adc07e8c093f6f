package com.melvevo.reddit.ui.activities;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.customviews.ThemeSelectorLayout;
import com.melvevo.reddit.ui.customviews.dialogs.BaseThemePreviewSelectorView;

public class ThemeActivity_ViewBinding extends ToolbarActivity_ViewBinding {
    private ThemeActivity target;

    public ThemeActivity_ViewBinding(ThemeActivity target, View source) {
        super(target, source);

        this.target = target;

        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
        target.themeFab = Utils.findRequiredViewAsType(source, R.id.theme_fab, "field 'themeFab'", FloatingActionButton.class);
        target.themePresetCount = Utils.findRequiredViewAsType(source, R.id.theme_preset_count, "field 'themePresetCount'", TextView.class);
        target.themePresetSelector = Utils.findRequiredView(source, R.id.theme_preset_selector, "field 'themePresetSelector'");
        target.titlePreview = Utils.findRequiredViewAsType(source, R.id.title_preview, "field 'titlePreview'", TextView.class);
        target.highlightedPreview = Utils.findRequiredViewAsType(source, R.id.highlighted_preview, "field 'highlightedPreview'", TextView.class);
        target.stickyPreview = Utils.findRequiredViewAsType(source, R.id.sticky_preview, "field 'stickyPreview'", TextView.class);
        target.readPreview = Utils.findRequiredViewAsType(source, R.id.read_preview, "field 'readPreview'", TextView.class);
        target.bodyPreview = Utils.findRequiredViewAsType(source, R.id.body_preview, "field 'bodyPreview'", TextView.class);
        target.linkPreview = Utils.findRequiredViewAsType(source, R.id.link_preview, "field 'linkPreview'", TextView.class);
        target.toolbarSelector = Utils.findRequiredViewAsType(source, R.id.toolbar_selector, "field 'toolbarSelector'", ThemeSelectorLayout.class);
        target.primarySelector = Utils.findRequiredViewAsType(source, R.id.primary_selector, "field 'primarySelector'", ThemeSelectorLayout.class);
        target.accentSelector = Utils.findRequiredViewAsType(source, R.id.accent_selector, "field 'accentSelector'", ThemeSelectorLayout.class);
        target.highlightSelector = Utils.findRequiredViewAsType(source, R.id.highlight_selector, "field 'highlightSelector'", ThemeSelectorLayout.class);
        target.titleSelector = Utils.findRequiredViewAsType(source, R.id.title_selector, "field 'titleSelector'", ThemeSelectorLayout.class);
        target.readSelector = Utils.findRequiredViewAsType(source, R.id.read_selector, "field 'readSelector'", ThemeSelectorLayout.class);
        target.stickySelector = Utils.findRequiredViewAsType(source, R.id.sticky_selector, "field 'stickySelector'", ThemeSelectorLayout.class);
        target.bodySelector = Utils.findRequiredViewAsType(source, R.id.body_selector, "field 'bodySelector'", ThemeSelectorLayout.class);
        target.linkSelector = Utils.findRequiredViewAsType(source, R.id.link_selector, "field 'linkSelector'", ThemeSelectorLayout.class);
        target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", AppCompatSpinner.class);
        target.themeResetButton = Utils.findRequiredViewAsType(source, R.id.theme_reset_button, "field 'themeResetButton'", TextView.class);
        target.baseSelectorView = Utils.findRequiredViewAsType(source, R.id.baseSelectorView, "field 'baseSelectorView'", BaseThemePreviewSelectorView.class);
        target.baseSelectorViewClassic = Utils.findRequiredViewAsType(source, R.id.baseSelectorViewClassic, "field 'baseSelectorViewClassic'", BaseThemePreviewSelectorView.class);
    }

    @Override
    public void unbind() {
        ThemeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.scrollView = null;
        target.themeFab = null;
        target.themePresetCount = null;
        target.themePresetSelector = null;
        target.titlePreview = null;
        target.highlightedPreview = null;
        target.stickyPreview = null;
        target.readPreview = null;
        target.bodyPreview = null;
        target.linkPreview = null;
        target.toolbarSelector = null;
        target.primarySelector = null;
        target.accentSelector = null;
        target.highlightSelector = null;
        target.titleSelector = null;
        target.readSelector = null;
        target.stickySelector = null;
        target.bodySelector = null;
        target.linkSelector = null;
        target.spinner = null;
        target.themeResetButton = null;
        target.baseSelectorView = null;
        target.baseSelectorViewClassic = null;

        super.unbind();
    }
}
