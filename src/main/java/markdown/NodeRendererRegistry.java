/*
 * Lookup from commonmark node classes to NodeRenderer, plus a builder that adds, replaces or
 * removes renderers per class before building the lookup.
 */
package markdown;

import org.commonmark.node.Node;

public interface NodeRendererRegistry {
   <N extends Node> NodeRenderer getRenderer(Class<N> type);

   public interface NodeRendererRegistryBuilder {
      <N extends Node> NodeRendererRegistryBuilder addRenderer(Class<N> type, NodeRenderer renderer);

      NodeRendererRegistry build();

      <N extends Node> NodeRenderer getRenderer(Class<N> type);

      <N extends Node> NodeRendererRegistryBuilder setRenderer(Class<N> type, NodeRenderer renderer);
   }
}
