package markdown;

/**
 * The per-render state handed to node renderers; each render context gets a new one.
 */
public interface RenderState {
}
