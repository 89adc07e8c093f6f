/*
 * StringHolder built from either literal text or a string resource id.
 */
package ui.style;

import com.mikepenz.materialdrawer.holder.StringHolder;

public class TextSource extends StringHolder {
    public TextSource(CharSequence charSequence) {
        super(charSequence);
    }

    public TextSource(int textRes) {
        super(textRes);
    }
}
