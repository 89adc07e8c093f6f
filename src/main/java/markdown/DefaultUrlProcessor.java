package markdown;

/**
 * Leaves every url as it is.
 */
public class DefaultUrlProcessor implements UrlProcessor {
   @Override
   public String process(String destination) {
      return destination;
   }
}
