package results;

/**
 * What resolving a link gave; handed to ui.callback.ResultListener with the link's url.
 */
public class LinkResult {
}
