/*
 * Renders one markdown tree into styled text. Each commonmark visit overload goes to renderNode.
 * That method looks up the visitor action registered for the node's exact class; with no action,
 * it just walks the children. Actions append text to the shared builder, use newline and pop for
 * line structure, and add spans over the range they wrote using setSpan or setSpanFor.
 * RendererBuilderImpl collects the actions, and build makes a context from them plus a config and
 * a state.
 */
package markdown;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import org.commonmark.node.BlockQuote;
import org.commonmark.node.BulletList;
import org.commonmark.node.Code;
import org.commonmark.node.CustomBlock;
import org.commonmark.node.CustomNode;
import org.commonmark.node.Document;
import org.commonmark.node.Emphasis;
import org.commonmark.node.FencedCodeBlock;
import org.commonmark.node.HardLineBreak;
import org.commonmark.node.Heading;
import org.commonmark.node.HtmlBlock;
import org.commonmark.node.HtmlInline;
import org.commonmark.node.Image;
import org.commonmark.node.IndentedCodeBlock;
import org.commonmark.node.Link;
import org.commonmark.node.LinkReferenceDefinition;
import org.commonmark.node.ListItem;
import org.commonmark.node.Node;
import org.commonmark.node.OrderedList;
import org.commonmark.node.Paragraph;
import org.commonmark.node.SoftLineBreak;
import org.commonmark.node.StrongEmphasis;
import org.commonmark.node.Text;
import org.commonmark.node.ThematicBreak;

/**
 * One render: every node goes to the visitor action registered for its class, or, when there is
 * none, to its children.
 */
class RenderContextImpl implements RenderContext {
   /**
    * Each context has its own builder, so text and spans from separate renders never mix.
    */
   private final RenderResultBuilder builder = new RenderResultBuilder();
   private final RenderConfig config;
   private final RenderState state;
   /**
    * Keyed by concrete node class, so an action never receives nodes of a subclass.
    */
   private final Map<Class<? extends Node>, RenderContext.NodeVisitorAction<Node>> visitors;

   RenderContextImpl(RenderConfig config, RenderState state, Map<Class<? extends Node>, RenderContext.NodeVisitorAction<Node>> visitors) {
      this.config = config;
      this.state = state;
      this.visitors = visitors;
   }

   @Override
   public RenderResultBuilder builder() {
      return this.builder;
   }

   @Override
   public void ensureBlockStart(Node node) {
      this.newline();
   }

   @Override
   public RenderConfig getConfig() {
      return this.config;
   }

   @Override
   public RenderState getRenderState() {
      return this.state;
   }

   @Override
   public boolean hasNext(Node node) {
      return node.getNext() != null;
   }

   @Override
   public int length() {
      return this.builder.length();
   }

   // Starts a new line unless the text is empty or already ends with one
   @Override
   public void newline() {
      // Text "abc" gets "\n" appended. Text "abc\n" or empty text gets nothing. The length check
      // comes first, so lastChar never reads position -1.
      if(this.builder.length() > 0 && this.builder.lastChar() != '\n') {
         this.builder.append("\n");
      }
   }

   // Always adds a line break, giving the empty line after a block
   @Override
   public void pop() {
      this.builder.append("\n");
   }

   @Override
   public void renderChildren(Node node) {
      Node child = node.getFirstChild();

      while(child != null) {
         // The child may be unlinked while it is rendered, so the next one is read first.
         Node next = child.getNext();
         child.accept(this);
         child = next;
      }
   }

   @Override
   public void renderNode(Node node) {
      // Lookup uses the node's exact runtime class. A subclass of a registered type gets no action
      // and falls through to its children.
      RenderContext.NodeVisitorAction<Node> action = this.visitors.get(node.getClass());
      if(action != null) {
         action.visit(this, node);
      } else {
         // With no action, a node adds no text of its own. A Text node with no action therefore
         // renders nothing, since it has no children.
         this.renderChildren(node);
      }
   }

   @Override
   public void setSpan(int index, Object span) {
      // The span runs from index to the current end. Callers note the length before rendering a
      // node's content and call this after it, so the span covers just that content.
      this.builder.setSpan(span, index, this.length());
   }

   @Override
   public <N extends Node> void setSpanFor(N node, int start) {
      // The renderer also comes by exact class, from the config's node factory. With no renderer,
      // no span is added. Example: with start 5 and "bold" written after it, the length is 9 and
      // the span covers 5 to 9.
      NodeRenderer renderer = this.config.getNodeFactory().getRenderer(node.getClass());
      if(renderer != null) {
         this.setSpan(start, renderer.render(this.config, this.state));
      }
   }

   /**
    * Every visit overload below only calls renderNode. Overriding one of them would bypass the
    * registered action for that node type.
    */
   @Override
   public void visit(BlockQuote node) {
      this.renderNode(node);
   }

   @Override
   public void visit(BulletList node) {
      this.renderNode(node);
   }

   @Override
   public void visit(Code node) {
      this.renderNode(node);
   }

   @Override
   public void visit(Document node) {
      this.renderNode(node);
   }

   @Override
   public void visit(Emphasis node) {
      this.renderNode(node);
   }

   @Override
   public void visit(FencedCodeBlock node) {
      this.renderNode(node);
   }

   @Override
   public void visit(HardLineBreak node) {
      this.renderNode(node);
   }

   @Override
   public void visit(Heading node) {
      this.renderNode(node);
   }

   @Override
   public void visit(ThematicBreak node) {
      this.renderNode(node);
   }

   @Override
   public void visit(HtmlInline node) {
      this.renderNode(node);
   }

   @Override
   public void visit(HtmlBlock node) {
      this.renderNode(node);
   }

   @Override
   public void visit(Image node) {
      this.renderNode(node);
   }

   @Override
   public void visit(IndentedCodeBlock node) {
      this.renderNode(node);
   }

   @Override
   public void visit(Link node) {
      this.renderNode(node);
   }

   @Override
   public void visit(ListItem node) {
      this.renderNode(node);
   }

   @Override
   public void visit(OrderedList node) {
      this.renderNode(node);
   }

   @Override
   public void visit(Paragraph node) {
      this.renderNode(node);
   }

   @Override
   public void visit(SoftLineBreak node) {
      this.renderNode(node);
   }

   @Override
   public void visit(StrongEmphasis node) {
      this.renderNode(node);
   }

   @Override
   public void visit(Text node) {
      this.renderNode(node);
   }

   @Override
   public void visit(LinkReferenceDefinition node) {
      this.renderNode(node);
   }

   @Override
   public void visit(CustomBlock node) {
      this.renderNode(node);
   }

   @Override
   public void visit(CustomNode node) {
      this.renderNode(node);
   }

   /**
    * Collects the actions, one per node class. Setting a class again replaces its action.
    */
   static class RendererBuilderImpl implements RenderContext.RendererBuilder {
      private final Map<Class<? extends Node>, RenderContext.NodeVisitorAction<Node>> visitors = new HashMap<>();

      @Override
      public RenderContext build(RenderConfig config, RenderState state) {
         // unmodifiableMap returns a read-only view, not a copy. Visitors set on this builder
         // after build are therefore still seen by contexts already built.
         return new RenderContextImpl(config, state, Collections.unmodifiableMap(this.visitors));
      }

      // A null action removes the visitor for that type
      @Override
      @SuppressWarnings("unchecked")
      public <N extends Node> RenderContext.RendererBuilder setVisitor(Class<N> type, RenderContext.NodeVisitorAction<? super N> action) {
         if(action == null) {
            this.visitors.remove(type);
         } else {
            // The cast holds in use: renderNode finds this action only for nodes whose class is
            // exactly type, so it only ever receives N instances.
            this.visitors.put(type, (RenderContext.NodeVisitorAction<Node>)action);
         }

         // Returns the builder so setVisitor calls can be chained.
         return this;
      }
   }
}
