/*
 * Handles the positive button of the post removal dialog by submitting the deletion through
 * ContributionSubmitter. A RemoveCallback reads this object's package-visible fragment and
 * submission fields to update the list afterward.
 */
package com.melvevo.reddit.ui.moderation;

import app.action.ContributionSubmitter;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import com.melvevo.reddit.models.reddit.SubmissionModel;

class RemoveConfirmListener implements MaterialDialog.SingleButtonCallback {
    final ModerationListFragment fragment;
    final SubmissionModel submission;

    RemoveConfirmListener(ModerationListFragment moderationListFragment, SubmissionModel submission) {
        this.fragment = moderationListFragment;
        this.submission = submission;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        ContributionSubmitter.submit(this.submission, new RemoveCallback(this));
    }
}
