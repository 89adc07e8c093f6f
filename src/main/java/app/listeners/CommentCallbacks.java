/*
 * Static default handlers taking a CommentListener first, which none of them reads.
 * applyCommentSetting is the only one that changes state: it calls blockPerson on the account
 * manager. onCommentReply and onCommentReportUpdated have empty bodies. The two forwarding
 * handlers therefore either reach blockPerson or do nothing.
 */
package app.listeners;

import app.account.AccountDataManager;

import com.melvevo.reddit.models.reddit.CommentModel;
import com.melvevo.reddit.models.reddit.CommentReportModel;

public final class CommentCallbacks {
    // Default actions
    public static void applyCommentSetting(CommentListener listener, int id, boolean show) {
        // Looks the account manager up through peekInstance on every call instead of holding a
        // reference; id and show pass through unchanged.
        AccountDataManager.peekInstance().blockPerson(id, show);
    }

    public static void onCommentReply(CommentListener listener, int replyCount, CommentModel comment, boolean isCommentBefore) {
    }

    public static void onCommentReportUpdated(CommentListener listener, int position, CommentReportModel report, boolean isCommentBefore) {
    }

    // The same defaults under the names some listeners forward to.
    public static void onCommentReportChanged(CommentListener listener, int position, CommentReportModel report, boolean isCommentBefore) {
        onCommentReportUpdated(listener, position, report, isCommentBefore);
    }

    public static void onCommentChecked(CommentListener listener, int id, boolean show) {
        applyCommentSetting(listener, id, show);
    }
}
