/*
 * Renders Markdown into TextViews through three Markwon instances built in the constructor.
 * setMarkdown sends text containing "---" to the table-aware instance and all other text to the
 * main one. setPlainMarkdown uses a lighter chain. The two full chains load images through
 * GlideImageLoader with the caller's RequestManager, shrink block quotes, wrap images in clickable
 * links, and send link clicks to ActivityLauncher. The two mention patterns are static so
 * LinkifyPlugin can read them. Each requires a start of text or whitespace before the mark, a name
 * of at least three word characters, and an optional host.
 */
package markwon;

import org.commonmark.node.BlockQuote;
import org.commonmark.node.Image;

import android.content.Context;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.melvevo.reddit.ui.activities.ActivityLauncher;

import io.noties.markwon.AbstractMarkwonPlugin;
import io.noties.markwon.LinkResolver;
import io.noties.markwon.Markwon;
import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.MarkwonSpansFactory;
import io.noties.markwon.RenderProps;
import io.noties.markwon.SpanFactory;
import io.noties.markwon.ext.strikethrough.StrikethroughPlugin;
import io.noties.markwon.ext.tables.TableAwareMovementMethod;
import io.noties.markwon.ext.tables.TablePlugin;
import io.noties.markwon.html.HtmlPlugin;
import io.noties.markwon.image.ImageProps;
import io.noties.markwon.image.glide.GlideImagesPlugin;
import io.noties.markwon.movement.MovementMethodPlugin;

import io.noties.markwon.core.spans.LinkSpan;

import java.util.regex.Pattern;

public class MarkdownRenderer {

    // matches !name, optionally followed by @host
    public static Pattern exclamationPattern = Pattern.compile("(?<!\\S)!([a-zA-Z0-9_]{3,})(?:@([A-Za-z0-9.]+))?\\b");
    // matches @name, optionally followed by @host
    public static Pattern atPattern = Pattern.compile("(?<!\\S)@([a-zA-Z0-9_]{3,})(?:@([A-Za-z0-9.]+))?\\b");

    String nameRegex = "[a-zA-Z0-9_]{3,}";
    // host name made of dot-separated labels
    String domainRegex = "([a-zA-Z0-9][a-zA-Z0-9-]{0,61}[a-zA-Z0-9]\\.)+[a-zA-Z]{2,}";
    String wordRegex = "[a-zA-Z0-9_]{3,}";

    /**
     * Used by setMarkdown for text without "---".
     */
    Markwon markwon;
    /**
     * Used by setMarkdown for text containing "---".
     */
    Markwon markwonTables;
    /**
     * Used only by setPlainMarkdown.
     */
    Markwon markwonPlain;

    public MarkdownRenderer(Context context, RequestManager requestManager) {

        markwon = Markwon.builder(context)
                .usePlugin(io.noties.markwon.linkify.LinkifyPlugin.create(1))
                .usePlugin(new SuperSubPlugin())
                .usePlugin(new LinkifyPlugin())
                .usePlugin(new InlineLinkPlugin(true))
                .usePlugin(StrikethroughPlugin.create())
                .usePlugin(TablePlugin.create(context))
                .usePlugin(HtmlPlugin.create())
                .usePlugin(GlideImagesPlugin.create(new GlideImageLoader(requestManager)))
                .usePlugin(new AbstractMarkwonPlugin() {
                    // appendFactory adds to any factory already set for BlockQuote instead of
                    // replacing it, so the default quote styling stays and the text is drawn at
                    // 90% size; 16sp becomes 14.4sp.
                    @Override
                    public void configureSpansFactory(MarkwonSpansFactory.Builder builder) {
                        // shrink the text of these nodes
                        builder.appendFactory(
                                BlockQuote.class,
                                new SpanFactory() {
                                    @Override
                                    public Object getSpans(MarkwonConfiguration configuration, RenderProps props) {
                                        // A new span is returned on each call because setting one
                                        // span object on a second range of the same Spannable
                                        // moves it instead of adding it.
                                        return new RelativeSizeSpan(0.9f);
                                    }
                                }
                        );
                    }
                })
                .usePlugin(new AbstractMarkwonPlugin() {
                    @Override
                    public void configureSpansFactory(MarkwonSpansFactory.Builder builder) {
                        // keep the existing spans and add a LinkSpan to them
                        final SpanFactory existing = builder.getFactory(Image.class);
                        // The wrap is added only when a factory is already registered. Otherwise
                        // the Image nodes keep their default rendering.
                        if (existing != null) {
                            // setFactory replaces the Image factory with one that returns the
                            // previous spans together with a LinkSpan over the same range. Tapping
                            // an image then opens its destination through the link resolver.
                            builder.setFactory(
                                    Image.class,
                                    new SpanFactory() {
                                        @Override
                                        public Object getSpans(MarkwonConfiguration configuration, RenderProps props) {
                                            return new Object[]{
                                                    existing.getSpans(configuration, props),
                                                    new LinkSpan(configuration.theme(), ImageProps.DESTINATION.require(props), configuration.linkResolver())
                                            };
                                        }
                                    }
                            );
                        }
                    }
                })
                .usePlugin(new AbstractMarkwonPlugin() {
                    @Override
                    public void configureConfiguration(MarkwonConfiguration.Builder builder) {
                        // The link resolver is set after the default setup, so clicked links go to
                        // ActivityLauncher.
                        super.configureConfiguration(builder);
                        // Every LinkSpan built with this configuration, including the image links
                        // above, resolves through this resolver.
                        builder.linkResolver(
                                new LinkResolver() {
                                    @Override
                                    public void resolve(View view, String url) {
                                        // The view's context is passed so ActivityLauncher opens
                                        // from wherever the text is shown.
                                        ActivityLauncher.handleUrl(view.getContext(), url);
                                    }
                                });

                    }
                })
                .build();

        // This is the same chain as markwon plus the table movement-method plugin. A change to one chain has to
        // be copied to the other.
        markwonTables = Markwon.builder(context)
                .usePlugin(io.noties.markwon.linkify.LinkifyPlugin.create(1))
                .usePlugin(new SuperSubPlugin())
                .usePlugin(new LinkifyPlugin())
                .usePlugin(new InlineLinkPlugin(true))
                .usePlugin(StrikethroughPlugin.create())
                .usePlugin(TablePlugin.create(context))
                .usePlugin(HtmlPlugin.create())
                .usePlugin(GlideImagesPlugin.create(new GlideImageLoader(requestManager)))
                .usePlugin(MovementMethodPlugin.create(TableAwareMovementMethod.create()))
                .usePlugin(new AbstractMarkwonPlugin() {
                    @Override
                    public void configureSpansFactory(MarkwonSpansFactory.Builder builder) {
                        // shrink the text of these nodes
                        builder.appendFactory(
                                BlockQuote.class,
                                new SpanFactory() {
                                    @Override
                                    public Object getSpans(MarkwonConfiguration configuration, RenderProps props) {
                                        return new RelativeSizeSpan(0.9f);
                                    }
                                }
                        );
                    }
                })
                .usePlugin(new AbstractMarkwonPlugin() {
                    @Override
                    public void configureSpansFactory(MarkwonSpansFactory.Builder builder) {
                        // keep the existing spans and add a LinkSpan to them
                        final SpanFactory existing = builder.getFactory(Image.class);
                        // As in the first chain, images keep their default spans if no Image
                        // factory exists yet.
                        if (existing != null) {
                            builder.setFactory(
                                    Image.class,
                                    new SpanFactory() {
                                        @Override
                                        public Object getSpans(MarkwonConfiguration configuration, RenderProps props) {
                                            return new Object[]{
                                                    existing.getSpans(configuration, props),
                                                    new LinkSpan(configuration.theme(), ImageProps.DESTINATION.require(props), configuration.linkResolver())
                                            };
                                        }
                                    }
                            );
                        }
                    }
                })
                .usePlugin(new AbstractMarkwonPlugin() {
                    @Override
                    public void configureConfiguration(MarkwonConfiguration.Builder builder) {
                        super.configureConfiguration(builder);
                        builder.linkResolver(
                                new LinkResolver() {
                                    @Override
                                    public void resolve(View view, String url) {
                                        // Same click handling as the first chain; clicks on table
                                        // text reach it through the movement method this chain
                                        // adds.
                                        ActivityLauncher.handleUrl(view.getContext(), url);
                                    }
                                });

                    }
                })
                .build();

        // A text-only chain with no image loading, block-quote resize, image-link wrap or custom
        // resolver, so links here use Markwon's default link resolver.
        markwonPlain = Markwon.builder(context)
                .usePlugin(io.noties.markwon.linkify.LinkifyPlugin.create(1))
                .usePlugin(new LinkifyPlugin())
                .usePlugin(new InlineLinkPlugin(true))
                .usePlugin(new SuperSubPlugin())
                .usePlugin(StrikethroughPlugin.create())
                .usePlugin(TablePlugin.create(context))
                .usePlugin(HtmlPlugin.create())
                .build();
    }

    public void setMarkdown(TextView view, String markdown) {
        // isEmpty is true for both null and "", so a null input clears the view and never reaches
        // Markwon.
        if (TextUtils.isEmpty(markdown)) {
            view.setText("");
            return;
        }
        // This is a text test only: a rule line "---" or "a---b" also picks the table renderer,
        // and a table whose delimiter row is "|:-:|" goes to markwon. That instance still parses
        // tables with TablePlugin but lacks TableAwareMovementMethod.
        if (markdown.contains("---")) {
            // text that may hold a table goes through the renderer with table support
            markwonTables.setMarkdown(view, markdown);
        } else {
            markwon.setMarkdown(view, markdown);
        }
    }

    public void setPlainMarkdown(TextView view, String markdown) {
        // Same empty and null guard as setMarkdown.
        if (TextUtils.isEmpty(markdown)) {
            view.setText("");
            return;
        }
        markwonPlain.setMarkdown(view, markdown);
    }

}
