/*
 * Search results for subreddits. loadPage shows loading and asks the shared SearchViewModel for
 * communities. The observer added after the base view is built hides the indicators and swaps in
 * each new subreddit list.
 */
package com.melvevo.lemmy.ui.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;

import com.melvevo.reddit.models.reddit.SubredditModel;

import java.util.ArrayList;
import java.util.List;

public class SubredditSearchFragment extends SearchFragment {

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // Registered after super.onCreateView, which creates the adapter. Each emission replaces
        // all items with a copy of the community list.
        viewModel.getCommunityResults().observe(getViewLifecycleOwner(), new Observer<List<SubredditModel>>() {
            @Override
            public void onChanged(List<SubredditModel> subreddits) {
                hideLoading();
                adapter.setItems(new ArrayList<>(subreddits));
            }
        });

        return v;
    }

    @Override
    protected void loadPage(boolean nextPage) {
        showLoading();
        fetchSubreddits(nextPage);
    }

}
