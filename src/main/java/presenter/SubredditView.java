package presenter;

import app.ui.submissions.SubmissionView;

/**
 * The view of a single community or feed screen: a submission list with the community's header.
 */
public interface SubredditView extends SubmissionView {
}
