/*
 * Renders markdown onto a TextView in a fixed sequence. Every plugin's processMarkdown rewrites
 * the text in list order, and the commonmark parser builds a node tree from the result. Plugins
 * get beforeRender, a fresh RenderContext visits the tree, and plugins get afterRender. The built
 * Spanned is then set on the view between the beforeSetText and afterSetText calls.
 */
package markdown;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.Iterator;
import java.util.List;
import org.commonmark.node.Node;
import org.commonmark.parser.Parser;

class MarkdownRendererImpl extends MarkdownRenderer {
   private final TextView.BufferType bufferType;
   private final boolean fallbackToPlain;
   private final Parser parser;
   private final List<MarkdownPlugin> plugins;
   private final RenderConfig renderConfig;
   private final RenderContextFactory renderer;

   MarkdownRendererImpl(TextView.BufferType bufferType, ViewConfig viewConfig, Parser parser, RenderContextFactory renderer, RenderConfig renderConfig, List<MarkdownPlugin> plugins, boolean fallbackToPlain) {
      this.bufferType = bufferType;
      this.parser = parser;
      this.renderer = renderer;
      this.renderConfig = renderConfig;
      this.plugins = plugins;
      this.fallbackToPlain = fallbackToPlain;
   }

   public void applySpanned(TextView view, Spanned spanned) {
      Iterator<MarkdownPlugin> iterator = this.plugins.iterator();

      while(iterator.hasNext()) {
         iterator.next().beforeSetText(view);
      }

      view.setText(spanned, this.bufferType);
      iterator = this.plugins.iterator();

      while(iterator.hasNext()) {
         iterator.next().afterSetText(view, spanned);
      }

   }

   public Node preprocessMarkdown(String markdown) {
      Iterator<MarkdownPlugin> iterator = this.plugins.iterator();
      String processed = markdown;

      while(iterator.hasNext()) {
         MarkdownPlugin plugin = iterator.next();
         // Chained: with plugins A then B, B receives A's output and the parser receives B's.
         processed = plugin.processMarkdown(processed);
      }

      return this.parser.parse(processed);
   }

   public Spanned renderMarkdown(String markdown) {
      Spanned spanned = this.renderToSpanned(this.preprocessMarkdown(markdown));
      // Falls back to the raw text when rendering produced nothing
      if(TextUtils.isEmpty(spanned) && this.fallbackToPlain && !TextUtils.isEmpty(markdown)) {
         spanned = new SpannableStringBuilder(markdown);
      }

      return spanned;
   }

   public Spanned renderToSpanned(Node node) {
      Iterator<MarkdownPlugin> iterator = this.plugins.iterator();

      while(iterator.hasNext()) {
         iterator.next().beforeRender(node);
      }

      // Each render asks the factory for a context built with new DefaultRenderProps state.
      RenderContext context = this.renderer.createRenderContext();
      node.accept(context);
      iterator = this.plugins.iterator();

      while(iterator.hasNext()) {
         iterator.next().afterRender(node, context);
      }

      // The result is read after afterRender, so plugins can still add to the builder in that
      // hook.
      return context.builder().build();
   }

   @Override
   public void setMarkdown(TextView view, String markdown) {
      this.applySpanned(view, this.renderMarkdown(markdown));
   }
}
