/*
 * Turns !name and @name mentions in plain text into link spans. Each time the core plugin adds a
 * text chunk, LinkifyProcessor runs Linkify with MarkdownRenderer's two patterns on a scratch copy
 * of the chunk. For each URLSpan it finds, it sets the link destination in the render props and
 * applies the Link node's spans at the same range in the visitor's output.
 */
package markwon;

import org.commonmark.node.Link;

import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;
import android.text.util.Linkify;

import io.noties.markwon.AbstractMarkwonPlugin;
import io.noties.markwon.MarkwonPlugin;
import io.noties.markwon.MarkwonVisitor;
import io.noties.markwon.RenderProps;
import io.noties.markwon.SpanFactory;
import io.noties.markwon.SpannableBuilder;
import io.noties.markwon.core.CorePlugin;
import io.noties.markwon.core.CoreProps;

public class LinkifyPlugin extends AbstractMarkwonPlugin {

    /**
     * Registered in configure, so it runs on every text chunk the core plugin adds.
     */
    private class LinkifyProcessor implements CorePlugin.OnTextAddedListener {
        private boolean addLinks(SpannableStringBuilder text) {
            // This will automatically add the links to the ".." text and create Urlspans
            boolean foundExcl = Linkify.addLinks(text, MarkdownRenderer.exclamationPattern, null);
            boolean foundAt = Linkify.addLinks(text, MarkdownRenderer.atPattern, null);
            // Both addLinks calls run before the results are combined, so the @ pattern is applied
            // even when the ! pattern already matched.
            return foundExcl || foundAt;
        }

        @Override
        public void onTextAdded(MarkwonVisitor visitor, String content, int index) {
            final SpanFactory nodeRenderer = visitor.configuration().spansFactory().get(Link.class);
            // The scratch copy only holds the URLSpans; the visible output is the visitor's
            // builder.
            final SpannableStringBuilder spannableString = new SpannableStringBuilder(content);
            if (addLinks(spannableString)) {
                final int linkLength = spannableString.length();
                final URLSpan[] spans = spannableString.getSpans(
                        0,
                        linkLength,
                        URLSpan.class
                );
                if (spans != null && spans.length != 0) {
                    RenderProps renderState = visitor.renderProps();
                    final SpannableBuilder builder = visitor.builder();
                    for (URLSpan span : spans) {
                        // The shared render props are overwritten for each span before getSpans,
                        // so the Link factory reads this span's URL and not the previous one's.
                        CoreProps.LINK_DESTINATION.set(renderState, span.getURL());
                        SpannableBuilder.setSpans(
                                builder,
                                nodeRenderer.getSpans(visitor.configuration(), renderState),
                                spannableString.getSpanStart(span) + index,
                                spannableString.getSpanEnd(span) + index
                        );
                    }
                }
            }
        }
    }

    @Override
    public void configure(MarkwonPlugin.Registry registry) {
        super.configure(registry);
        // require fetches the core plugin so the listener is attached at configure time, before
        // any text is rendered.
        registry.require(CorePlugin.class).addOnTextAddedListener(new LinkifyProcessor());
    }
}
