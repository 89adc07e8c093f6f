package markdown;

import android.text.Spanned;
import android.widget.TextView;
import io.noties.markwon.core.MarkwonTheme;
import org.commonmark.node.Node;
import org.commonmark.parser.Parser;

/**
 * The configure hooks run once per build, in sorted plugin order. processMarkdown and the render
 * and set-text hooks run for every text rendered.
 */
public interface MarkdownPlugin {
   void afterRender(Node node, RenderContext context);

   void afterSetText(TextView view, Spanned text);

   void beforeRender(Node node);

   void beforeSetText(TextView view);

   void configureConfiguration(MarkwonTheme.Builder builder);

   void configureNodeTypes(NodeRendererRegistry.NodeRendererRegistryBuilder builder);

   void configureParser(Parser.Builder builder);

   /**
    * PluginSorter calls this once per plugin while sorting, before the configure steps; a plugin
    * taken from the registry here is placed before the plugin that asked for it.
    */
   void configureRegistry(MarkdownPlugin.PluginRegistry registry);

   void configureRenderer(RenderContext.RendererBuilder builder);

   void configureTheme(RenderConfig.RenderConfigBuilder builder);

   String processMarkdown(String markdown);

   public interface PluginConsumer<P extends MarkdownPlugin> {
      void accept(P plugin);
   }

   public interface PluginRegistry {
      <P extends MarkdownPlugin> void consumePlugin(Class<P> type, MarkdownPlugin.PluginConsumer<? super P> consumer);

      <P extends MarkdownPlugin> P getPlugin(Class<P> type);
   }
}
