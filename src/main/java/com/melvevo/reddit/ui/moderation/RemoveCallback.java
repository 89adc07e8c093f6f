/*
 * Completes a confirmed post deletion: on success it removes the submission from the fragment's
 * list through forwardRemoveContribution, and on failure it shows an error toast, both through the
 * RemoveConfirmListener that created it.
 */
package com.melvevo.reddit.ui.moderation;

import app.action.ContributionTask;
import app.util.AppUtils;

class RemoveCallback implements ContributionTask.ContributionListener {
    final RemoveConfirmListener listener;

    RemoveCallback(RemoveConfirmListener forwardListener) {
        this.listener = forwardListener;
    }

    @Override
    public void onSuccess() {
        ModerationListFragment.forwardRemoveContribution(this.listener.fragment, this.listener.submission);
    }

    @Override
    public void onError(Exception e) {
        this.listener.fragment.showError(AppUtils.getErrorMessage(e));
    }
}
