/*
 * Gathers plugins and turns them into a MarkdownRendererImpl. New builders use the SPANNABLE
 * buffer type and fall back to plain text. build sorts the plugins with PluginSorter and makes one
 * builder each for the parser, the Markwon theme, the render config, the renderer and the node
 * renderer registry. It lets every sorted plugin configure them, then builds them and passes the
 * sorted list, wrapped read-only, to the renderer.
 */
package markdown;

import android.content.Context;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import io.noties.markwon.core.MarkwonTheme;
import org.commonmark.parser.Parser;

class DefaultRendererBuilder implements MarkdownRenderer.MarkdownRendererBuilder {
   private TextView.BufferType bufferType;
   private final Context context;
   private boolean fallbackToPlain;
   private final List<MarkdownPlugin> plugins;

   DefaultRendererBuilder(Context context) {
      this.bufferType = TextView.BufferType.SPANNABLE;
      this.fallbackToPlain = true;
      this.plugins = new ArrayList<>(3);
      this.context = context;
   }

   private static List<MarkdownPlugin> sortPlugins(List<MarkdownPlugin> plugins) {
      return (new PluginSorter(plugins)).sort();
   }

   @Override
   public MarkdownRenderer build() {
      // Throws IllegalStateException when empty; builders from MarkdownRenderer.create already
      // hold one plugin, so only a DefaultRendererBuilder made directly can reach this.
      if(this.plugins.isEmpty()) {
         throw new IllegalStateException("No plugins were added to this builder. Use #usePlugin method to add them");
      } else {
         List<MarkdownPlugin> sortedPlugins = sortPlugins(this.plugins);
         Parser.Builder parserBuilder = new Parser.Builder();
         MarkwonTheme.Builder configurationBuilder = MarkwonTheme.builderWithDefaults(this.context);
         RenderConfig.RenderConfigBuilder renderConfigBuilder = new RenderConfig.RenderConfigBuilder();
         RenderContextImpl.RendererBuilderImpl rendererBuilder = new RenderContextImpl.RendererBuilderImpl();
         NodeRendererRegistry.NodeRendererRegistryBuilder registryBuilder = new NodeRendererRegistryImpl.NodeRendererRegistryBuilderImpl();

         // All five configure calls run for one plugin before the next, so a plugin later in
         // sorted order can overwrite what an earlier one set on any builder.
         for(MarkdownPlugin plugin : sortedPlugins) {
            plugin.configureParser(parserBuilder);
            plugin.configureConfiguration(configurationBuilder);
            plugin.configureTheme(renderConfigBuilder);
            plugin.configureRenderer(rendererBuilder);
            plugin.configureNodeTypes(registryBuilder);
         }

         // The theme and node registry are built first because RenderConfig's build takes them as
         // arguments.
         RenderConfig renderConfig = renderConfigBuilder.build(configurationBuilder.build(), registryBuilder.build());
         RenderContextFactory factory = RenderContextFactory.create(rendererBuilder, renderConfig);
         return new MarkdownRendererImpl(this.bufferType, null, parserBuilder.build(), factory, renderConfig, Collections.unmodifiableList(sortedPlugins), this.fallbackToPlain);
      }
   }

   @Override
   public MarkdownRenderer.MarkdownRendererBuilder usePlugin(MarkdownPlugin plugin) {
      this.plugins.add(plugin);
      return this;
   }
}
