package markdown;

/**
 * Gives the span (or an array of spans) for one node type; RenderContext.setSpanFor applies it.
 */
public interface NodeRenderer {
   Object render(RenderConfig config, RenderState state);
}
