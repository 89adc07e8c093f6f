package app.ui.drawer;

import android.content.Context;

import com.mikepenz.materialdrawer.holder.ColorHolder;
import com.mikepenz.materialdrawer.model.AbstractToggleableDrawerItem;

/**
 * Base of the toggle drawer items: the drawer library's toggle item, whose text color comes from
 * resolveIconColor.
 */
public abstract class AbstractToggleDrawerItem<T extends AbstractToggleDrawerItem> extends AbstractToggleableDrawerItem<T> {

    @Override
    protected int getColor(Context ctx) {
        return resolveIconColor(ctx);
    }

    protected int resolveIconColor(Context ctx) {
        return super.getColor(ctx);
    }

    public ColorHolder getEnabledColor() {
        return getTextColor();
    }

    public ColorHolder getDisabledColor() {
        return getDisabledTextColor();
    }
}
