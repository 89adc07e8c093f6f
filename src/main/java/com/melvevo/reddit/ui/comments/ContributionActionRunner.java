package com.melvevo.reddit.ui.comments;

import com.melvevo.reddit.models.reddit.ContributionModel;

public class ContributionActionRunner {

    /**
     * Each call builds a new ContributionTask, because an AsyncTask instance can only be executed
     * once.
     */
    public void execute(ContributionModel m, String reason, int position, ContributionTask.ContributionListener listener) {
        new ContributionTask(m, reason, position, listener).execute();
    }

    public void run(ContributionModel m, String reason, int position, ContributionTask.ContributionListener listener) {
        execute(m, reason, position, listener);
    }
}
