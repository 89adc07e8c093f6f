/*
 * Binds a renderer builder and config, so each createRenderContext call builds a context with a
 * new DefaultRenderProps state.
 */
package markdown;

abstract class RenderContextFactory {
   static RenderContextFactory create(final RenderContext.RendererBuilder builder, final RenderConfig config) {
      return new RenderContextFactory() {
         @Override
         RenderContext createRenderContext() {
            return builder.build(config, new DefaultRenderProps());
         }
      };
   }

   abstract RenderContext createRenderContext();
}
