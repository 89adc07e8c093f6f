package markdown;

/**
 * getRenderer returns null for a node type with no registered renderer.
 */
public interface NodeRendererRegistry {
   <N extends R9.t_2> NodeRenderer getRenderer(Class<N> type);

   public interface NodeRendererRegistryBuilder {
      <N extends R9.t_2> NodeRendererRegistryBuilder addRenderer(Class<N> type, NodeRenderer renderer);

      NodeRendererRegistry build();

      <N extends R9.t_2> NodeRenderer getRenderer(Class<N> type);

      <N extends R9.t_2> NodeRendererRegistryBuilder setRenderer(Class<N> type, NodeRenderer renderer);
   }
}
