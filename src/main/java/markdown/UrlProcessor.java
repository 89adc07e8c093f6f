/*
 * Turns a link destination into another url string. DefaultUrlProcessor returns it unchanged.
 */
package markdown;

public interface UrlProcessor {
   String process(String destination);
}
