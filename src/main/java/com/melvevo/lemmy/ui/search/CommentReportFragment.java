/*
 * Shows comment reports in the list that ReportFragment provides. It reloads through
 * updateFilterFlag and refills the adapter each time the view model's comment report list changes.
 */
package com.melvevo.lemmy.ui.search;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;

import com.melvevo.reddit.models.reddit.CommentReportModel;

import java.util.ArrayList;
import java.util.List;

public class CommentReportFragment extends ReportFragment {

    /**
     * Shows the loading state, then fetches through updateFilterFlag with the same next flag.
     * Results arrive through getCommentReportsLiveData below.
     */
    @Override
    protected void loadContent(boolean next) {
        showLoadingState();
        updateFilterFlag(next);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each emission ends the loading state and replaces every adapter item with a copy of the
        // report list. The view lifecycle owner drops this observer when the view is destroyed.
        viewModel.getCommentReportsLiveData().observe(getViewLifecycleOwner(), new Observer<List<CommentReportModel>>() {
            @Override
            public void onChanged(List<CommentReportModel> reports) {
                hideLoadingState();
                adapter.setItems(new ArrayList<>(reports));
            }
        });
    }
}
