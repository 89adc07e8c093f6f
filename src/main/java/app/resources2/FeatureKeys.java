package app.resources2;

/**
 * Theme attributes that switch features on or off.
 */
public final class FeatureKeys {
    public static final int LINE_HEIGHT_ENABLED =
      com.google.android.material.R.attr.textAppearanceLineHeightEnabled;
}
