/*
 * Empty render state: gives node renderers nothing to read.
 */
package markdown;

class DefaultRenderProps implements RenderState {
}
