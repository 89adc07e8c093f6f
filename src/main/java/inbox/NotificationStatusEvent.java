package inbox;

import com.melvevo.lemmy.datatypes.enums.NotificationStatusType;

/**
 * The notification filter the user picked (all, read or unread). Posting one makes every
 * notification list reload with that filter.
 */
public class NotificationStatusEvent {
    private final NotificationStatusType status;

    public NotificationStatusEvent(NotificationStatusType status) {
        this.status = status;
    }

    public NotificationStatusType getStatus() {
        return status;
    }
}
