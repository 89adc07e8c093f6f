package markwon;

import R9.n_2;

import android.content.Context;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.melvevo.reddit.ui.activities.ActivityLauncher;

import markdown.g_2;
import markdown.r_2;
import markdown.t_2;

import io.noties.markwon.core.spans.LinkSpan;

import java.util.regex.Pattern;

/**
 * Holds three renderers. The full one and the table one share one plugin chain, and the plain one
 * leaves out images, the 0.9 shrink, the LinkSpan wrap and click handling.
 */
public class MarkdownRenderer {

    // matches !name, optionally followed by @host
    public static Pattern exclamationPattern = Pattern.compile("(?<!\\S)!([a-zA-Z0-9_]{3,})(?:@([A-Za-z0-9.]+))?\\b");
    // matches @name, optionally followed by @host
    public static Pattern atPattern = Pattern.compile("(?<!\\S)@([a-zA-Z0-9_]{3,})(?:@([A-Za-z0-9.]+))?\\b");

    String nameRegex = "[a-zA-Z0-9_]{3,}";
    // host name made of dot-separated labels
    String domainRegex = "([a-zA-Z0-9][a-zA-Z0-9-]{0,61}[a-zA-Z0-9]\\.)+[a-zA-Z]{2,}";
    String wordRegex = "[a-zA-Z0-9_]{3,}";

    h8.e_2 markwon;
    h8.e_2 markwonTables;
    h8.e_2 markwonPlain;

    /**
     * Each renderer gets its own GlideImageLoader around the same request manager.
     */
    public MarkdownRenderer(Context context, RequestManager requestManager) {

        markwon = h8.e_2.a(context)
                .a(w8.a_2.n(1))
                .a(new SuperSubPlugin())
                .a(new LinkifyPlugin())
                .a(new InlineLinkPlugin(true))
                .a(l8.a_2.l())
                .a(m8.c_2.l(context))
                .a(n8.e_2.m())
                .a(v8.a_2.l(new GlideImageLoader(requestManager)))
                .a(new h8.a_2() {
                    @Override
                    public void g(h8.j_2.a_2 builder) {
                        // shrink the text of these nodes
                        builder.c(
                                R9.b_2.class,
                                new t_2() {
                                    @Override
                                    public Object a(g_2 configuration, r_2 props) {
                                        // Text in these nodes is drawn at 90% of the surrounding
                                        // size.
                                        return new RelativeSizeSpan(0.9f);
                                    }
                                }
                        );
                    }
                })
                .a(new h8.a_2() {
                    @Override
                    public void g(h8.j_2.a_2 builder) {
                        // keep the existing spans and add a LinkSpan to them
                        final t_2 existing = builder.a(n_2.class);
                        // The wrap is added only when a factory is already registered. Otherwise
                        // the n_2 nodes keep their default rendering.
                        if (existing != null) {
                            builder.b(
                                    n_2.class,
                                    new t_2() {
                                        @Override
                                        public Object a(g_2 configuration, r_2 props) {
                                            return new Object[]{
                                                    existing.a(configuration, props),
                                                    new LinkSpan(configuration.g(), t8.g_2.a.d(props), configuration.d())
                                            };
                                        }
                                    }
                            );
                        }
                    }
                })
                .a(new h8.a_2() {
                    @Override
                    public void d(g_2.b_2 builder) {
                        // The link resolver is set after the default setup, so clicked links go to
                        // ActivityLauncher.
                        super.d(builder);
                        builder.j(
                                new h8.c_2() {
                                    @Override
                                    public void a(View view, String url) {
                                        ActivityLauncher.handleUrl(view.getContext(), url);
                                    }
                                });

                    }
                })
                .build();

        // This is the same chain as markwon plus the x8 table plugin. A change to one chain has to
        // be copied to the other.
        markwonTables = h8.e_2.a(context)
                .a(w8.a_2.n(1))
                .a(new SuperSubPlugin())
                .a(new LinkifyPlugin())
                .a(new InlineLinkPlugin(true))
                .a(l8.a_2.l())
                .a(m8.c_2.l(context))
                .a(n8.e_2.m())
                .a(v8.a_2.l(new GlideImageLoader(requestManager)))
                .a(x8.a_2.l(m8.b_2.a()))
                .a(new h8.a_2() {
                    @Override
                    public void g(h8.j_2.a_2 builder) {
                        // shrink the text of these nodes
                        builder.c(
                                R9.b_2.class,
                                new t_2() {
                                    @Override
                                    public Object a(g_2 configuration, r_2 props) {
                                        return new RelativeSizeSpan(0.9f);
                                    }
                                }
                        );
                    }
                })
                .a(new h8.a_2() {
                    @Override
                    public void g(h8.j_2.a_2 builder) {
                        // keep the existing spans and add a LinkSpan to them
                        final t_2 existing = builder.a(n_2.class);
                        if (existing != null) {
                            builder.b(
                                    n_2.class,
                                    new t_2() {
                                        @Override
                                        public Object a(g_2 configuration, r_2 props) {
                                            return new Object[]{
                                                    existing.a(configuration, props),
                                                    new LinkSpan(configuration.g(), t8.g_2.a.d(props), configuration.d())
                                            };
                                        }
                                    }
                            );
                        }
                    }
                })
                .a(new h8.a_2() {
                    @Override
                    public void d(g_2.b_2 builder) {
                        super.d(builder);
                        builder.j(
                                new h8.c_2() {
                                    @Override
                                    public void a(View view, String url) {
                                        ActivityLauncher.handleUrl(view.getContext(), url);
                                    }
                                });

                    }
                })
                .build();

        // LinkifyPlugin comes before SuperSubPlugin here, unlike in the other two chains.
        markwonPlain = h8.e_2.a(context)
                .a(w8.a_2.n(1))
                .a(new LinkifyPlugin())
                .a(new InlineLinkPlugin(true))
                .a(new SuperSubPlugin())
                .a(l8.a_2.l())
                .a(m8.c_2.l(context))
                .a(n8.e_2.m())
                .build();
    }

    public void setMarkdown(TextView view, String markdown) {
        // Null or empty text clears the view instead of being rendered.
        if (TextUtils.isEmpty(markdown)) {
            view.setText("");
            return;
        }
        // Only text containing "---" gets table support. This includes any text with a horizontal
        // rule, and excludes a table whose delimiter row has fewer dashes.
        if (markdown.contains("---")) {
            // text that may hold a table goes through the renderer with table support
            markwonTables.b(view, markdown);
        } else {
            markwon.b(view, markdown);
        }
    }

    public void setPlainMarkdown(TextView view, String markdown) {
        if (TextUtils.isEmpty(markdown)) {
            view.setText("");
            return;
        }
        markwonPlain.b(view, markdown);
    }

}
