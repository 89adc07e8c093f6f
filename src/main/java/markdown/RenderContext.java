package markdown;

import R9.A_2;

/**
 * Passed to node renderers and visitors during one render; each render gets its own context.
 */
public interface RenderContext extends A_2 {
   RenderResultBuilder builder();

   void ensureBlockStart(R9.t_2 node);

   RenderConfig getConfig();

   RenderState getRenderState();

   boolean hasNext(R9.t_2 node);

   int length();

   void newline();

   void pop();

   void renderChildren(R9.t_2 node);

   void renderNode(R9.t_2 node);

   void setSpan(int index, Object span);

   <N extends R9.t_2> void setSpanFor(N node, int start);

   public interface NodeHandler {
      void onEnter(RenderContext context, R9.t_2 node);

      void onExit(RenderContext context, R9.t_2 node);
   }

   public interface NodeVisitorAction<N extends R9.t_2> {
      void visit(RenderContext context, N node);
   }

   public interface RendererBuilder {
      RenderContext build(RenderConfig config, RenderState state);

      <N extends R9.t_2> RenderContext.RendererBuilder setVisitor(Class<N> type, RenderContext.NodeVisitorAction<? super N> action);
   }
}
