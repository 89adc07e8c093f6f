package events;

/**
 * Posted on the EventBus by the quick reply sheet when the user sends: text is the reply to post.
 */
public class ReplyTextEvent {
    public final String text;

    public ReplyTextEvent(String text) {
        this.text = text;
    }
}
