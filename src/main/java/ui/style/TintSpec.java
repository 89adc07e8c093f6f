package ui.style;

import com.mikepenz.materialdrawer.holder.ColorHolder;

/**
 * Built only through ofResource, which passes the color resource id to the inherited setColorRes.
 */
public class TintSpec extends ColorHolder {

    public static TintSpec ofResource(int colorResId) {
        TintSpec tintSpec = new TintSpec();
        tintSpec.setColorRes(colorResId);
        return tintSpec;
    }
}
