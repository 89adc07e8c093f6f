/*
 * Holds the rendering settings: Markwon theme, node renderer registry, image loader, image
 * destination processor, syntax highlight, image size resolver and URL processor, each read
 * through a getter. Instances come only from RenderConfigBuilder.build, since the constructor is
 * private. The builder has setters only for the image loader and URL processor; build receives the
 * theme and registry as arguments.
 */
package markdown;

import io.noties.markwon.core.MarkwonTheme;
import io.noties.markwon.image.AsyncDrawableLoader;
import io.noties.markwon.image.ImageSizeResolver;
import io.noties.markwon.image.ImageSizeResolverDef;
import io.noties.markwon.image.destination.ImageDestinationProcessor;
import io.noties.markwon.syntax.SyntaxHighlight;
import io.noties.markwon.syntax.SyntaxHighlightNoOp;

public class RenderConfig {
   private final MarkwonTheme configuration;
   private final AsyncDrawableLoader imageLoader;
   private final ImageDestinationProcessor asyncDrawable;
   private final SyntaxHighlight linkResolver;
   private final ImageSizeResolver imageSizeResolver;
   private final NodeRendererRegistry nodeFactory;
   private final UrlProcessor urlProcessor;

   /**
    * Copies the builder's fields as they are after build has filled them; later changes to the
    * builder do not reach this instance.
    */
   private RenderConfig(RenderConfig.RenderConfigBuilder builder) {
      this.configuration = builder.configuration;
      this.imageLoader = builder.imageLoader;
      this.linkResolver = builder.linkResolver;
      this.urlProcessor = builder.urlProcessor;
      this.asyncDrawable = builder.asyncDrawable;
      this.imageSizeResolver = builder.imageSizeResolver;
      this.nodeFactory = builder.nodeFactory;
   }

   public AsyncDrawableLoader getImageLoader() {
      return this.imageLoader;
   }

   public ImageDestinationProcessor getAsyncDrawable() {
      return this.asyncDrawable;
   }

   public ImageSizeResolver getImageSizeResolver() {
      return this.imageSizeResolver;
   }

   public UrlProcessor getUrlProcessor() {
      return this.urlProcessor;
   }

   public NodeRendererRegistry getNodeFactory() {
      return this.nodeFactory;
   }

   /**
    * Returns the SyntaxHighlight, which build defaults to SyntaxHighlightNoOp.
    */
   public SyntaxHighlight getLinkResolver() {
      return this.linkResolver;
   }

   public MarkwonTheme getConfiguration() {
      return this.configuration;
   }

   public static class RenderConfigBuilder {
      private MarkwonTheme configuration;
      private AsyncDrawableLoader imageLoader;
      private ImageDestinationProcessor asyncDrawable;
      private SyntaxHighlight linkResolver;
      private ImageSizeResolver imageSizeResolver;
      private NodeRendererRegistry nodeFactory;
      private UrlProcessor urlProcessor;

      RenderConfigBuilder() {
      }

      public RenderConfig.RenderConfigBuilder setImageLoader(AsyncDrawableLoader imageLoader) {
         this.imageLoader = imageLoader;
         return this;
      }

      public RenderConfig.RenderConfigBuilder setUrlProcessor(UrlProcessor urlProcessor) {
         this.urlProcessor = urlProcessor;
         return this;
      }

      // Fills every part that no plugin supplied with its default
      public RenderConfig build(MarkwonTheme configuration, NodeRendererRegistry nodeFactory) {
         // build writes into the builder itself, so these values stay set if build is called
         // again.
         this.configuration = configuration;
         this.nodeFactory = nodeFactory;
         if(this.imageLoader == null) {
            this.imageLoader = AsyncDrawableLoader.noOp();
         }

         // There is no setter for this, the destination processor or the size resolver, so these
         // three always get their defaults here.
         if(this.linkResolver == null) {
            this.linkResolver = new SyntaxHighlightNoOp();
         }

         // DefaultUrlProcessor applies when setUrlProcessor was never called or was passed null.
         if(this.urlProcessor == null) {
            this.urlProcessor = new DefaultUrlProcessor();
         }

         if(this.asyncDrawable == null) {
            this.asyncDrawable = ImageDestinationProcessor.noOp();
         }

         if(this.imageSizeResolver == null) {
            this.imageSizeResolver = new ImageSizeResolverDef();
         }

         return new RenderConfig(this);
      }
   }
}
