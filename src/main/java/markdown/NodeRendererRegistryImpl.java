/*
 * Stores node renderers in a map keyed by exact node class. The builder stores a single renderer,
 * or a CompositeNodeRenderer once a second renderer is added for the same class. The composite
 * runs all of its renderers and returns their results as an Object array. build wraps the
 * builder's map in a read-only view for the registry.
 */
package markdown;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.commonmark.node.Node;

class NodeRendererRegistryImpl implements NodeRendererRegistry {
   private final Map<Class<? extends Node>, NodeRenderer> renderers;

   NodeRendererRegistryImpl(Map<Class<? extends Node>, NodeRenderer> renderers) {
      this.renderers = renderers;
   }

   @Override
   public <N extends Node> NodeRenderer getRenderer(Class<N> type) {
      // Exact class match: a renderer registered for a node class is not returned for its
      // subclasses, and an unknown class gives null.
      return this.renderers.get(type);
   }

   // Runs several renderers for one node type and returns all their results
   static class CompositeNodeRenderer implements NodeRenderer {
      final List<NodeRenderer> renderers;

      CompositeNodeRenderer(NodeRenderer first, NodeRenderer second) {
         this.renderers = new ArrayList<>(3);
         this.renderers.add(first);
         this.renderers.add(second);
      }

      @Override
      public Object render(RenderConfig config, RenderState state) {
         int size = this.renderers.size();
         Object[] results = new Object[size];

         // Runs in list order, which puts the most recently added renderer first.
         for(int i = 0; i < size; ++i) {
            results[i] = this.renderers.get(i).render(config, state);
         }

         return results;
      }
   }

   static class NodeRendererRegistryBuilderImpl implements NodeRendererRegistryBuilder {
      private final Map<Class<? extends Node>, NodeRenderer> renderers = new HashMap<>(3);

      @Override
      public <N extends Node> NodeRendererRegistryBuilder addRenderer(Class<N> type, NodeRenderer renderer) {
         // Example: adding A, then B, then C for one class gives A alone, then a composite [B, A],
         // then [C, B, A].
         NodeRenderer existing = this.renderers.get(type);
         if(existing == null) {
            this.renderers.put(type, renderer);
         } else if(existing instanceof NodeRendererRegistryImpl.CompositeNodeRenderer) {
            ((NodeRendererRegistryImpl.CompositeNodeRenderer)existing).renderers.add(0, renderer);
         } else {
            NodeRendererRegistryImpl.CompositeNodeRenderer composite = new NodeRendererRegistryImpl.CompositeNodeRenderer(renderer, existing);
            this.renderers.put(type, composite);
         }

         return this;
      }

      @Override
      public NodeRendererRegistry build() {
         // The view reflects later addRenderer or setRenderer calls on this same builder.
         return new NodeRendererRegistryImpl(Collections.unmodifiableMap(this.renderers));
      }

      @Override
      public <N extends Node> NodeRenderer getRenderer(Class<N> type) {
         return this.renderers.get(type);
      }

      @Override
      public <N extends Node> NodeRendererRegistryBuilder setRenderer(Class<N> type, NodeRenderer renderer) {
         // Unlike addRenderer, this replaces any renderer or composite outright; null removes the
         // entry.
         if(renderer == null) {
            this.renderers.remove(type);
         } else {
            this.renderers.put(type, renderer);
         }

         return this;
      }
   }
}
