/*
 * ButterKnife binding that fills ColorPatternView's swatch array from the inflated layout and
 * clears it again on unbind. The constructor must run after the layout has been inflated into the
 * source view, which init does before calling bind.
 */
package com.melvevo.reddit.ui.customviews;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;

public class ColorPatternView_ViewBinding implements Unbinder {
    private ColorPatternView target;

    public ColorPatternView_ViewBinding(ColorPatternView target, View source) {
        this.target = target;

        // Each lookup is required, so a missing id fails here. The array keeps the order color1 to
        // color9 and then color_main, and setPattern's index offset depends on that order.
        target.indentViews = Utils.arrayFilteringNull(
                Utils.findRequiredView(source, R.id.color1, "field 'indentViews'"), 
                Utils.findRequiredView(source, R.id.color2, "field 'indentViews'"), 
                Utils.findRequiredView(source, R.id.color3, "field 'indentViews'"), 
                Utils.findRequiredView(source, R.id.color4, "field 'indentViews'"), 
                Utils.findRequiredView(source, R.id.color5, "field 'indentViews'"), 
                Utils.findRequiredView(source, R.id.color6, "field 'indentViews'"), 
                Utils.findRequiredView(source, R.id.color7, "field 'indentViews'"), 
                Utils.findRequiredView(source, R.id.color8, "field 'indentViews'"), 
                Utils.findRequiredView(source, R.id.color9, "field 'indentViews'"), 
                Utils.findRequiredView(source, R.id.color_main, "field 'indentViews'"));
    }

    @Override
    public void unbind() {
        ColorPatternView target = this.target;
        // Clearing target before nulling the field makes a second unbind call throw instead of
        // passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.indentViews = null;
    }
}
