/*
 * Search results for comments. loadPage starts the loading indicators and asks the shared
 * SearchViewModel for comments. An observer added after the base view is built then stops the
 * indicators and swaps in each new result list. This screen also opts in to the base class's item
 * decoration.
 */
package com.melvevo.lemmy.ui.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;

import com.melvevo.reddit.models.reddit.CommentModel;

import java.util.ArrayList;
import java.util.List;

public class CommentSearchFragment extends SearchFragment {

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // Registered after super.onCreateView, which creates the adapter this observer fills. Each
        // emission replaces the adapter's items with a copy of the comment list.
        viewModel.getCommentResults().observe(getViewLifecycleOwner(), new Observer<List<CommentModel>>() {
            @Override
            public void onChanged(List<CommentModel> comments) {
                hideLoading();
                adapter.setItems(new ArrayList<>(comments));
            }
        });

        return v;
    }

    @Override
    protected void loadPage(boolean nextPage) {
        showLoading();
        fetchComments(nextPage);
    }

    @Override
    protected boolean usesItemDecoration() {
        return true;
    }
}
