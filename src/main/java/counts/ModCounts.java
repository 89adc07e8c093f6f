package counts;

/**
 * Open report counts of a moderator: post, comment and private message reports.
 */
public class ModCounts {
    private long postReports;
    private long commentReports;
    private long messageReports;

    public ModCounts(long postReports, long commentReports, long messageReports) {
        this.postReports = postReports;
        this.commentReports = commentReports;
        this.messageReports = messageReports;
    }

    public long getPostReports() {
        return postReports;
    }

    public long getCommentReports() {
        return commentReports;
    }

    public long getMessageReports() {
        return messageReports;
    }

    /** The badge of the moderation screen's first tab, which lists the post reports. */
    public long getQueueCount() {
        return postReports;
    }

    /** The badge of the second tab, which lists the comment reports. */
    public long getReportCount() {
        return commentReports;
    }

    public long getTotal() {
        return postReports + commentReports + messageReports;
    }

    public void adjustReports(int delta) {
        messageReports += delta;
    }

    public void adjustCommentReports(int delta) {
        commentReports += delta;
    }

    public void adjustPostReports(int delta) {
        postReports += delta;
    }

    public void addPosts(int delta) {
        postReports += delta;
    }

    public void addComments(int delta) {
        commentReports += delta;
    }

    public void addPostReports(int delta) {
        postReports += delta;
    }
}
