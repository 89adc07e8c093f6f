/*
 * Node handler that writes a newline on entering a node and, on exit, writes a newline and pops
 * only when context.hasNext(node) is true.
 */
package markdown;

import org.commonmark.node.Node;

public class DefaultNodeHandler implements RenderContext.NodeHandler {
   @Override
   public void onEnter(RenderContext context, Node node) {
      context.newline();
   }

   @Override
   public void onExit(RenderContext context, Node node) {
      if(context.hasNext(node)) {
         context.newline();
         context.pop();
      }

   }
}
