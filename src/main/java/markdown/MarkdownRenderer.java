/*
 * Entry point for rendering markdown into a TextView: create returns a builder that already holds
 * one empty AbstractMarkdownPlugin, so build works with no further plugins.
 */
package markdown;

import android.content.Context;
import android.widget.TextView;

public abstract class MarkdownRenderer {
   public static MarkdownRendererBuilder create(Context context) {
      return (new DefaultRendererBuilder(context)).usePlugin(new AbstractMarkdownPlugin() {
      });
   }

   public abstract void setMarkdown(TextView view, String markdown);

   public interface MarkdownRendererBuilder {
      MarkdownRenderer build();

      MarkdownRendererBuilder usePlugin(MarkdownPlugin plugin);
   }

   public interface ViewConfig {
   }
}
