package markwon;

import R9.p_2;

import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;
import android.text.util.Linkify;

import markdown.l_2;
import markdown.r_2;
import markdown.t_2;
import markdown.u_2;

public class LinkifyPlugin extends h8.a_2 {

    private class LinkifyProcessor implements i8.a_2.p_2 {
        private boolean addLinks(SpannableStringBuilder text) {
            // This will automatically add the links to the ".." text and create Urlspans
            boolean foundExcl = Linkify.addLinks(text, MarkdownRenderer.exclamationPattern, null);
            boolean foundAt = Linkify.addLinks(text, MarkdownRenderer.atPattern, null);
            // Both patterns are applied before the results are combined, so @ mentions are linked
            // even when ! mentions were found.
            return foundExcl || foundAt;
        }

        @Override
        public void a(l_2 visitor, String content, int index) {
            final t_2 nodeRenderer = visitor.A().e().a(p_2.class);
            final SpannableStringBuilder spannableString = new SpannableStringBuilder(content);
            if (addLinks(spannableString)) {
                final int linkLength = spannableString.length();
                final URLSpan[] spans = spannableString.getSpans(
                        0,
                        linkLength,
                        URLSpan.class
                );
                if (spans != null && spans.length != 0) {
                    r_2 renderState = visitor.p();
                    final u_2 builder = visitor.builder();
                    for (URLSpan span : spans) {
                        // The render state is set to this span's URL before the factory call, so
                        // each link gets its own destination.
                        i8.b_2.e.e(renderState, span.getURL());
                        // Span offsets are relative to content. Adding index moves them to where
                        // the content sits in the builder.
                        u_2.k(
                                builder,
                                nodeRenderer.a(visitor.A(), renderState),
                                spannableString.getSpanStart(span) + index,
                                spannableString.getSpanEnd(span) + index
                        );
                    }
                }
            }
        }
    }

    @Override
    public void i(h8.i_2.b_2 registry) {
        super.i(registry);
        registry.b(i8.a_2.class).o(new LinkifyProcessor());
    }
}
