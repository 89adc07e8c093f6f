/*
 * Base for fragments that list submissions. It keeps the shared submission list and declares the
 * hooks subclasses must implement for updates, data changes, removals and an empty list. It also
 * passes a refresh and the activity-created event to the inherited callbacks when those are set.
 */
package com.melvevo.reddit.ui.fragments;

import android.os.Bundle;
import android.view.View;

import com.melvevo.reddit.models.reddit.SubmissionModel;

import java.util.ArrayList;

public abstract class BaseSubmissionFragment extends ThingFragment<SubmissionModel> {

    protected ArrayList<SubmissionModel> submissions = new ArrayList<>();

    public abstract void updateSubmission(SubmissionModel submission, int position);

    public abstract void notifyDataChanged();

    public abstract void onItemRemoved(int position);

    public abstract void onListEmpty();

    public void onLoadFinished() {
    }

    public void onLoadStarted() {
    }

    public void onRefresh2() {
        if (callbacks != null) {
            callbacks.onPanelClosed();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The superclass runs first, then the refresh start is signalled, only when callbacks
        // exist.
        super.onActivityCreated(savedInstanceState);
        if (callbacks != null) {
            callbacks.onRefreshStarted();
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
