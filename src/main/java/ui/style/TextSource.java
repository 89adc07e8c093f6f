package ui.style;

/**
 * Wraps either literal text or a string resource id, passing both straight to the parent
 * constructor.
 */
public class TextSource extends D5.d_2 {
    public TextSource(CharSequence charSequence) {
        super(charSequence);
    }

    public TextSource(int textRes) {
        super(textRes);
    }
}
