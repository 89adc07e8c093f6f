package res;

import com.mikepenz.materialdrawer.R;

/**
 * Theme attributes of the drawer item colors; each has its fallback in ColorDefaults.
 */
public final class ColorAttrs {
    public static final int enabled = R.attr.material_drawer_primary_text;
    public static final int disabled = R.attr.material_drawer_hint_text;
    public static final int selected = R.attr.material_drawer_selected;
    public static final int selectedAlt = R.attr.material_drawer_selected_legacy;
    public static final int text = R.attr.material_drawer_selected_text;
    public static final int iconTint = R.attr.material_drawer_primary_icon;
    public static final int enabledToggle = R.attr.material_drawer_secondary_text;
}
