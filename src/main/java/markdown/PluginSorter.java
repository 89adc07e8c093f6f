/*
 * Sorts plugins depth first. Each plugin in the given order is configured once; while it runs
 * configureRegistry, any plugin it asks for is configured and placed first. Example: with [A, B],
 * if A calls getPlugin(B.class), then B is added before A, giving [B, A].
 */
package markdown;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Orders the plugins so that a plugin another one asks for through the registry comes before it.
 * Each plugin's configureRegistry runs once, here; otherwise the order of usePlugin is kept.
 */
class PluginSorter implements MarkdownPlugin.PluginRegistry {
   private final List<MarkdownPlugin> origin;
   private final List<MarkdownPlugin> sorted;
   /**
    * Holds the plugins whose configureRegistry is still running. Meeting one of them again means a
    * cycle: A asks for B, and B asks for A.
    */
   private final Set<MarkdownPlugin> pending = new HashSet<>(3);

   PluginSorter(List<MarkdownPlugin> plugins) {
      this.origin = plugins;
      this.sorted = new ArrayList<>(plugins.size());
   }

   /**
    * The result lists each plugin of the input once. The same instance given twice appears only
    * once, because configure skips it.
    */
   List<MarkdownPlugin> sort() {
      for(MarkdownPlugin plugin : this.origin) {
         this.configure(plugin);
      }

      return this.sorted;
   }

   /**
    * A plugin is added to sorted only after its configureRegistry returns. Any plugin it asks for
    * is added during that call, so it lands earlier in the list.
    */
   private void configure(MarkdownPlugin plugin) {
      if(!this.sorted.contains(plugin)) {
         // If the add fails, the plugin is already in the chain now being configured. Going on
         // would recurse forever, so this throws instead.
         if(!this.pending.add(plugin)) {
            throw new IllegalStateException("Cyclic dependency chain found: " + this.pending);
         }

         plugin.configureRegistry(this);
         this.pending.remove(plugin);
         this.sorted.add(plugin);
      }
   }

   @Override
   public <P extends MarkdownPlugin> void consumePlugin(Class<P> type, MarkdownPlugin.PluginConsumer<? super P> consumer) {
      // The consumer receives the plugin only after that plugin has been configured, so it comes
      // earlier in the sorted list.
      consumer.accept(this.getPlugin(type));
   }

   @Override
   public <P extends MarkdownPlugin> P getPlugin(Class<P> type) {
      // The first plugin in input order whose class is type or a subclass of it wins. A plugin
      // that is asked for but absent throws.
      for(MarkdownPlugin plugin : this.origin) {
         if(type.isAssignableFrom(plugin.getClass())) {
            this.configure(plugin);
            return type.cast(plugin);
         }
      }

      throw new IllegalStateException("Requested plugin is not added: " + type.getName() + ", plugins: " + this.origin);
   }
}
