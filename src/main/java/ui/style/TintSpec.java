package ui.style;

/**
 * Built only through ofResource, which passes the color resource id to the inherited h.
 */
public class TintSpec extends D5.a_2 {

    public static TintSpec ofResource(int colorResId) {
        TintSpec tintSpec = new TintSpec();
        tintSpec.h(colorResId);
        return tintSpec;
    }
}
