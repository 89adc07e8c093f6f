package markdown;

import android.content.Context;
import android.widget.TextView;
import io.noties.markwon.core.CorePlugin;

public abstract class MarkdownRenderer {
   /**
    * Always starts with one plugin, so build on a builder from here never throws for an empty
    * plugin list.
    */
   public static MarkdownRendererBuilder create(Context context) {
      return (new DefaultRendererBuilder(context)).usePlugin(CorePlugin.create());
   }

   public abstract void setMarkdown(TextView view, String markdown);

   public interface MarkdownRendererBuilder {
      MarkdownRenderer build();

      MarkdownRendererBuilder usePlugin(MarkdownPlugin plugin);
   }

   public interface ViewConfig {
   }
}
