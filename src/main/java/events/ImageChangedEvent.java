package events;

/**
 * Posted on the EventBus when a gallery image is long-pressed and its info sheet toggles.
 */
public class ImageChangedEvent {
}
