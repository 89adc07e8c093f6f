package markdown;

import android.text.Spanned;
import android.widget.TextView;

/**
 * Every hook here does nothing and processMarkdown returns its input unchanged. Subclasses
 * override only the steps they need.
 */
public abstract class AbstractMarkdownPlugin implements MarkdownPlugin {
   @Override
   public void configureConfiguration(i8.c_2.a_2 builder) {
   }

   @Override
   public void configureNodeTypes(NodeRendererRegistry.NodeRendererRegistryBuilder builder) {
   }

   @Override
   public void configureParser(S9.d_2.b_2 builder) {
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
   public void afterRender(R9.t_2 node, RenderContext context) {
   }

   @Override
   public void afterSetText(TextView view, Spanned text) {
   }

   @Override
   public void beforeRender(R9.t_2 node) {
   }

   @Override
   public void beforeSetText(TextView view) {
   }

   @Override
   public String processMarkdown(String markdown) {
      // Identity, so a plugin that does not override this leaves the text as later plugins receive
      // it.
      return markdown;
   }
}
