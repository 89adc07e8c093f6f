/*
 * Constant resource ids of the MaterialDrawer layouts used for primary, secondary and toggle
 * drawer rows.
 */
package res;

import com.mikepenz.materialdrawer.R;

/**
 * Layouts of the drawer items.
 */
public final class LayoutIds {
    public static final int primaryLayout = R.layout.material_drawer_item_profile;
    public static final int secondaryLayout = R.layout.material_drawer_item_profile_setting;
    public static final int toggleLayout = R.layout.material_drawer_item_secondary_toggle;
}
