package markdown;

/**
 * Immutable once built. Every part a plugin left unset gets a default in build, so no getter
 * returns null after build.
 */
public class RenderConfig {
   private final i8.c_2 configuration;
   private final t8.b_2 imageLoader;
   private final u8.a_2 asyncDrawable;
   private final y8.a_2 linkResolver;
   private final t8.i_2 imageSizeResolver;
   private final NodeRendererRegistry nodeFactory;
   private final UrlProcessor urlProcessor;

   private RenderConfig(RenderConfig.RenderConfigBuilder builder) {
      this.configuration = builder.configuration;
      this.imageLoader = builder.imageLoader;
      this.linkResolver = builder.linkResolver;
      this.urlProcessor = builder.urlProcessor;
      this.asyncDrawable = builder.asyncDrawable;
      this.imageSizeResolver = builder.imageSizeResolver;
      this.nodeFactory = builder.nodeFactory;
   }

   public t8.b_2 getImageLoader() {
      return this.imageLoader;
   }

   public u8.a_2 getAsyncDrawable() {
      return this.asyncDrawable;
   }

   public t8.i_2 getImageSizeResolver() {
      return this.imageSizeResolver;
   }

   public UrlProcessor getUrlProcessor() {
      return this.urlProcessor;
   }

   public NodeRendererRegistry getNodeFactory() {
      return this.nodeFactory;
   }

   public y8.a_2 getLinkResolver() {
      return this.linkResolver;
   }

   public i8.c_2 getConfiguration() {
      return this.configuration;
   }

   public static class RenderConfigBuilder {
      private i8.c_2 configuration;
      private t8.b_2 imageLoader;
      private u8.a_2 asyncDrawable;
      private y8.a_2 linkResolver;
      private t8.i_2 imageSizeResolver;
      private NodeRendererRegistry nodeFactory;
      private UrlProcessor urlProcessor;

      /**
       * Package-private, so only this package creates it; plugins receive one to fill in.
       */
      RenderConfigBuilder() {
      }

      public RenderConfig.RenderConfigBuilder setImageLoader(t8.b_2 imageLoader) {
         this.imageLoader = imageLoader;
         return this;
      }

      public RenderConfig.RenderConfigBuilder setUrlProcessor(UrlProcessor urlProcessor) {
         this.urlProcessor = urlProcessor;
         return this;
      }

      // Fills every part that no plugin supplied with its default
      public RenderConfig build(i8.c_2 configuration, NodeRendererRegistry nodeFactory) {
         // Configuration and node renderers always come from the caller, replacing any earlier
         // value.
         this.configuration = configuration;
         this.nodeFactory = nodeFactory;
         // Defaults apply only when a plugin left the part null, so values a plugin set always
         // win.
         if(this.imageLoader == null) {
            this.imageLoader = t8.b_2.c();
         }

         if(this.linkResolver == null) {
            this.linkResolver = new y8.b_2();
         }

         if(this.urlProcessor == null) {
            this.urlProcessor = new DefaultUrlProcessor();
         }

         if(this.asyncDrawable == null) {
            this.asyncDrawable = u8.a_2.a();
         }

         if(this.imageSizeResolver == null) {
            this.imageSizeResolver = new t8.j_2();
         }

         return new RenderConfig(this);
      }
   }
}
