package com.melvevo.lemmy.ui.search;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;

import com.melvevo.reddit.models.reddit.PostReportModel;

import java.util.ArrayList;
import java.util.List;

public class PostReportFragment extends ReportFragment {

    /**
     * Shows the loading state, then fetches through fetchPeople with the same next flag. Results
     * arrive through getPostReports below.
     */
    @Override
    protected void fetchComments(boolean next) {
        showLoading();
        fetchPeople(next);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Registered after super.onViewCreated so the view and adapter exist. Each emission
        // replaces the adapter's items with a copy of the list.
        viewModel.getPostReports().observe(getViewLifecycleOwner(), new Observer<List<PostReportModel>>() {
            @Override
            public void onChanged(List<PostReportModel> reports) {
                hideLoading();
                adapter.setItems(new ArrayList<>(reports));
            }
        });
    }

}
