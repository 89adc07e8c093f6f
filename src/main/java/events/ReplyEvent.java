package events;

/**
 * Posted on the EventBus by the quick reply sheet when the user asks for the full editor: text is
 * what was typed so far.
 */
public class ReplyEvent {
    public final String text;

    public ReplyEvent(String text) {
        this.text = text;
    }
}
