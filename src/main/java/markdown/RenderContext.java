/*
 * Rendering context that is also a commonmark Visitor, so node.accept(context) walks a tree
 * through it. It also exposes the result builder, the config, the render state and helpers for
 * spans and newlines.
 */
package markdown;

import org.commonmark.node.Node;
import org.commonmark.node.Visitor;

public interface RenderContext extends Visitor {
   RenderResultBuilder builder();

   void ensureBlockStart(Node node);

   RenderConfig getConfig();

   RenderState getRenderState();

   boolean hasNext(Node node);

   int length();

   void newline();

   void pop();

   void renderChildren(Node node);

   void renderNode(Node node);

   void setSpan(int index, Object span);

   <N extends Node> void setSpanFor(N node, int start);

   public interface NodeHandler {
      void onEnter(RenderContext context, Node node);

      void onExit(RenderContext context, Node node);
   }

   public interface NodeVisitorAction<N extends Node> {
      void visit(RenderContext context, N node);
   }

   /**
    * build receives the config and a render state; RenderContextFactory calls it once per render.
    */
   public interface RendererBuilder {
      RenderContext build(RenderConfig config, RenderState state);

      <N extends Node> RenderContext.RendererBuilder setVisitor(Class<N> type, RenderContext.NodeVisitorAction<? super N> action);
   }
}
