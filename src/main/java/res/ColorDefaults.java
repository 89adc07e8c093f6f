/*
 * Constant MaterialDrawer color resource ids, one for each drawer item color role. They use the
 * same field names as ColorAttrs, so each attribute can be matched to its fallback by name.
 */
package res;

import com.mikepenz.materialdrawer.R;

/**
 * Color resources used when the theme does not set the matching ColorAttrs attribute.
 */
public final class ColorDefaults {
    public static final int enabled = R.color.material_drawer_primary_text;
    public static final int disabled = R.color.material_drawer_hint_text;
    public static final int selected = R.color.material_drawer_selected;
    public static final int selectedAlt = R.color.material_drawer_selected_legacy;
    public static final int text = R.color.material_drawer_selected_text;
    public static final int iconTint = R.color.material_drawer_primary_icon;
    public static final int enabledToggle = R.color.material_drawer_secondary_text;
}
