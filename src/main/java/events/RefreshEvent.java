package events;

/**
 * Posted on the EventBus when the current content should be reloaded.
 */
public class RefreshEvent {
}
