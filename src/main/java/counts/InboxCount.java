/*
 * Holds four unread counters that are set one at a time, and sums them; several getters are
 * alternate names for the same field.
 */
package counts;

/**
 * Unread counts of the inbox: notifications, mentions, private messages and comment replies.
 */
public class InboxCount {
    private int notifications;
    private int mentions;
    private int messages;
    private int comments;

    /**
     * The empty constructor leaves all four counts at 0 until the setters run.
     */
    public InboxCount() {
    }

    public InboxCount(int notifications, int mentions, int messages, int comments) {
        this.notifications = notifications;
        this.mentions = mentions;
        this.messages = messages;
        this.comments = comments;
    }

    /** All unread items. */
    public int getCount() {
        // For example, 2 notifications, 1 mention, 0 messages and 3 comment replies give 6.
        return notifications + mentions + messages + comments;
    }

    /**
     * getTotal and getTotalCount both return getCount, the sum of all four counters.
     */
    public int getTotal() {
        return getCount();
    }

    public int getTotalCount() {
        return getCount();
    }

    public int getNotifications() {
        return notifications;
    }

    /** The notifications count (PieFed); Lemmy has no modmail. */
    public int getModmail() {
        return notifications;
    }

    public int getMentions() {
        return mentions;
    }

    /**
     * Alias of getMentions; getMessagesUnreadCount mirrors getMessages in the same way.
     */
    public int getMentionsUnreadCount() {
        return mentions;
    }

    public int getMessages() {
        return messages;
    }

    public int getMessagesUnreadCount() {
        return messages;
    }

    public int getComments() {
        return comments;
    }

    /**
     * Returns the comment-replies counter.
     */
    public int getSentUnreadCount() {
        return comments;
    }

    public void setNotificationCount(int count) {
        this.notifications = count;
    }

    public void setMentionCount(int count) {
        this.mentions = count;
    }

    public void setMessageCount(int count) {
        this.messages = count;
    }

    public void setCommentCount(int count) {
        this.comments = count;
    }
}
