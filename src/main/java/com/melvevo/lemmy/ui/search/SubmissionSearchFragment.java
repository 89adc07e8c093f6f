/*
 * Search results for posts. loadPage shows loading and asks the shared SearchViewModel for posts.
 * The observer added after the base view is built hides the indicators and swaps in each new
 * submission list.
 */
package com.melvevo.lemmy.ui.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;

import com.melvevo.reddit.models.reddit.SubmissionModel;

import java.util.ArrayList;
import java.util.List;

public class SubmissionSearchFragment extends SearchFragment {

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // Registered after super.onCreateView, which creates the adapter. Each emission replaces
        // every item with a copy of the post list.
        viewModel.getPostResults().observe(getViewLifecycleOwner(), new Observer<List<SubmissionModel>>() {
            @Override
            public void onChanged(List<SubmissionModel> posts) {
                hideLoading();
                adapter.setItems(new ArrayList<>(posts));
            }
        });

        return v;
    }

    @Override
    protected void loadPage(boolean nextPage) {
        showLoading();
        fetchSubmissions(nextPage);
    }
}
