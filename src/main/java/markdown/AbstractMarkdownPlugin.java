/*
 * Base MarkdownPlugin whose hooks all do nothing, so a subclass overrides only the steps it needs;
 * the configure calls leave each builder as it was.
 */
package markdown;

import android.text.Spanned;
import android.widget.TextView;
import io.noties.markwon.core.MarkwonTheme;
import org.commonmark.node.Node;
import org.commonmark.parser.Parser;

public abstract class AbstractMarkdownPlugin implements MarkdownPlugin {
   @Override
   public void configureConfiguration(MarkwonTheme.Builder builder) {
   }

   @Override
   public void configureNodeTypes(NodeRendererRegistry.NodeRendererRegistryBuilder builder) {
   }

   @Override
   public void configureParser(Parser.Builder builder) {
   }

   @Override
   public void configureRegistry(MarkdownPlugin.PluginRegistry registry) {
   }

   @Override
   public void configureRenderer(RenderContext.RendererBuilder builder) {
   }

   @Override
   public void configureTheme(RenderConfig.RenderConfigBuilder builder) {
   }

   @Override
   public void afterRender(Node node, RenderContext context) {
   }

   @Override
   public void afterSetText(TextView view, Spanned text) {
   }

   @Override
   public void beforeRender(Node node) {
   }

   @Override
   public void beforeSetText(TextView view) {
   }

   /**
    * MarkdownRendererImpl passes each plugin's output on to the next, so returning the input
    * unchanged leaves the preprocessed text as it was.
    */
   @Override
   public String processMarkdown(String markdown) {
      return markdown;
   }
}
