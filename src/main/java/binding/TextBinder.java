package binding;

import android.widget.TextView;

import com.mikepenz.materialize.holder.StringHolder;

/**
 * Puts a drawer item's text into its view.
 */
public final class TextBinder {
    public static void bind(StringHolder text, TextView textView) {
        StringHolder.applyTo(text, textView);
    }

    /**
     * Hides the view when there is no text.
     */
    public static void bindOptional(StringHolder text, TextView textView) {
        StringHolder.applyToOrHide(text, textView);
    }
}
