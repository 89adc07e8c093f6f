package res;

import com.mikepenz.materialdrawer.R;

/**
 * Indices into the theme's MaterialDrawer styleable.
 */
public final class AttrIds {
    public static final int selectedAltColor = R.styleable.MaterialDrawer_material_drawer_legacy_style;
}
