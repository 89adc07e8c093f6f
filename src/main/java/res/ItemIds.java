package res;

import com.mikepenz.materialdrawer.R;

/**
 * View ids of the drawer item layouts, and the ids used as drawer item view types.
 */
public final class ItemIds {
    public static final int name = R.id.material_drawer_name;
    public static final int primaryIcon = R.id.material_drawer_profileIcon;
    public static final int primaryDescription = R.id.material_drawer_email;
    public static final int primaryDrawerItem = R.id.material_drawer_item_profile;
    public static final int secondaryIcon = R.id.material_drawer_icon;
    public static final int secondaryDescription = R.id.material_drawer_description;
    public static final int secondaryDrawerItem = R.id.material_drawer_item_profile_setting;
    public static final int toggleDrawerItem = R.id.material_drawer_item_secondary_toggle;
}
