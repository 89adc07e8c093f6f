/*
 * A toggle drawer row with its own view type and layout. Its enabled icon color comes from the
 * enabledToggle theme attribute and default, while disabled items keep the regular disabled
 * colors.
 */
package app.ui.drawer;

import android.content.Context;

import binding.ColorResolver;

import res.ColorAttrs;
import res.ColorDefaults;
import res.ItemIds;
import res.LayoutIds;

/**
 * A toggle drawer item with its own enabled icon color and layout.
 */
public class ToggleDrawerItem extends AbstractToggleDrawerItem<ToggleDrawerItem> {
    @Override
    protected int resolveIconColor(Context ctx) {
        return this.isEnabled() ? ColorResolver.resolve(this.getEnabledColor(), ctx, ColorAttrs.enabledToggle, ColorDefaults.enabledToggle) : ColorResolver.resolve(this.getDisabledColor(), ctx, ColorAttrs.disabled, ColorDefaults.disabled);
    }

    @Override
    public int getType() {
        return ItemIds.toggleDrawerItem;
    }

    @Override
    public int getLayoutRes() {
        return LayoutIds.toggleLayout;
    }
}
