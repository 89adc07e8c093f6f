/*
 * Markwon plugin that sets, through the theme builder, whether links are underlined. The choice is
 * fixed when the plugin is built and applies to every link it styles.
 */
package markwon;

import io.noties.markwon.AbstractMarkwonPlugin;
import io.noties.markwon.core.MarkwonTheme;

/**
 * Styles inline links: underlined or not.
 */
public class InlineLinkPlugin extends AbstractMarkwonPlugin {
    private final boolean underlined;

    public InlineLinkPlugin(boolean underlined) {
        this.underlined = underlined;
    }

    @Override
    public void configureTheme(MarkwonTheme.Builder builder) {
        builder.isLinkUnderlined(underlined);
    }
}
