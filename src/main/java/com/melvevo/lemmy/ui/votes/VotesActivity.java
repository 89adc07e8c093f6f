/*
 * Shows the votes for one post or one comment, whose id arrives as an intent extra. The id is
 * parsed to an int and passed to the activity-scoped VoteListViewModel before a post or comment
 * search starts.
 */
package com.melvevo.lemmy.ui.votes;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import app.viewmodel.vote.VoteListViewModel;

import butterknife.ButterKnife;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.activities.ToolbarActivity;

public class VotesActivity extends ToolbarActivity {

    VoteListViewModel viewModel;

    /**
     * A post id wins when both extras are set. An extra that is present but not numeric makes
     * Integer.parseInt throw NumberFormatException. With neither extra, no search starts.
     */
    private void loadVotesFromIntent() {
        if (getIntent() != null) {
            String idPost = getIntent().getStringExtra("submission_id");
            String idComment = getIntent().getStringExtra("comment_id");
            if (!TextUtils.isEmpty(idPost)) {
                // search the votes
                viewModel.setPage(Integer.parseInt(idPost));
                viewModel.searchPosts(false);

            } else if (!TextUtils.isEmpty(idComment)) {
                viewModel.setPage(Integer.parseInt(idComment));
                viewModel.searchComments(false);
            }
        }
    }

    @Override
    protected void onToolbarClick(View v) { }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_votes);
        ButterKnife.bind(this);

        setupToolbar(true, true, true);

        // Scoped to this activity, so a fragment here that asks with requireActivity() gets this
        // same instance and sees the search started below.
        viewModel = new ViewModelProvider(this).get(VoteListViewModel.class);

        loadVotesFromIntent();
    }
}
