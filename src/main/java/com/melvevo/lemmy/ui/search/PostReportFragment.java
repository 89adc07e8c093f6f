/*
 * Shows post reports in the list that ReportFragment provides. It reloads through updateSortFlag
 * and refills the adapter each time the view model's post report list changes.
 */
package com.melvevo.lemmy.ui.search;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;

import com.melvevo.reddit.models.reddit.PostReportModel;

import java.util.ArrayList;
import java.util.List;

public class PostReportFragment extends ReportFragment {

    /**
     * Shows the loading state, then fetches through updateSortFlag with the same next flag. Results
     * arrive through getPostReportsLiveData below.
     */
    @Override
    protected void loadContent(boolean next) {
        showLoadingState();
        updateSortFlag(next);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each emission clears the loading state and replaces every adapter item with a copy of
        // the report list. The observer is tied to the view lifecycle, so it stops when the view
        // is destroyed.
        viewModel.getPostReportsLiveData().observe(getViewLifecycleOwner(), new Observer<List<PostReportModel>>() {
            @Override
            public void onChanged(List<PostReportModel> reports) {
                hideLoadingState();
                adapter.setItems(new ArrayList<>(reports));
            }
        });
    }

}
