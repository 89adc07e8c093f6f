/*
 * Shows a list of posts and handles the actions raised from it. onCreate sets the layout, the
 * toolbar, an empty-state view with icon and text but no button, and a linear list. The list's
 * adapter receives every Resource that the activity-scoped PostViewModel publishes on its listing.
 * Every listener override passes its arguments unchanged and in the same order to a static
 * SubmissionCallbacks method, with this activity as the first argument. The helper each override
 * calls is set by its body, not by matching names.
 */
package com.melvevo.lemmy.ui.posts;

import app.listeners.SubmissionCallbacks;
import app.listeners.SubmissionListener;

import android.os.Bundle;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.account.ImageLoader;

import butterknife.ButterKnife;

import com.melvevo.lemmy.ui.person.PersonModel;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.PostReportModel;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.ui.activities.ToolbarActivity;
import com.melvevo.reddit.ui.customviews.EmptyRecyclerView;
import com.melvevo.reddit.ui.customviews.EmptyStateView;

import logging.Logger;

import postlist.PostAdapter;
import postlist.PostViewModel;

import viewmodel.Resource;

public class PostActivity extends ToolbarActivity implements SubmissionListener {

    private PostAdapter adapter;
    private PostViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.debug("Manage OnCreate");

        // The layout is given by its raw resource id. It must be set before ButterKnife.bind and
        // the findViewById calls below, which look up views inside it.
        setContentView(2131558491);
        ButterKnife.bind(this);

        setupToolbar();

        EmptyStateView emptyStateView = findViewById(R.id.empty_state_view);
        emptyStateView.setButtonVisible(false);
        emptyStateView.setIconDrawable(2131231268);
        emptyStateView.setText(2131951969);

        // Set the list
        EmptyRecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setEmptyView(emptyStateView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The activity, which is the SubmissionListener, is the first argument, and the image
        // loader is tied to this activity.
        adapter = new PostAdapter(this, ImageLoader.getImageLoader(this));

        // Scoped to the activity, so the same view model and its listing survive a configuration
        // change.
        viewModel = new ViewModelProvider(this).get(PostViewModel.class);
        // With the activity as lifecycle owner, updates arrive only while it is started, and the
        // observer is dropped when it is destroyed. Each emission goes straight to adapter.update
        // whatever its state.
        viewModel.listing.observe(this, new Observer<Resource<SubmissionModel>>() {
            @Override
            public void onChanged(Resource<SubmissionModel> listingResource) {
                adapter.update(listingResource);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onPostReportSent(int position, PostReportModel prm, boolean success) {
        SubmissionCallbacks.onPostReportChanged(this, position, prm, success);
    }

    @Override
    public void onSubmissionCheckedChanged(int position, SubmissionModel submission, boolean isChecked) {
        SubmissionCallbacks.onSubmissionSpoiler(this, position, submission, isChecked);

    }

    @Override
    public void onSubmissionCollapse(int position, SubmissionModel submission) {
        SubmissionCallbacks.onSubmissionOpen(this, position, submission);

    }

    @Override
    public void onSubmissionCopyLink(int position, SubmissionModel submission) {
        SubmissionCallbacks.onSubmissionHide(this, position, submission);
    }

    @Override
    public void onSubmissionDelete(int position, SubmissionModel submission) {
        SubmissionCallbacks.onSubmissionReport(this, position, submission);
    }

    @Override
    public void onSubmissionHideSelected(SubmissionModel submission) {
        SubmissionCallbacks.onSubmissionShare(this, submission);
    }

    @Override
    public void onSubmissionLinkClick(int position, SubmissionModel submission) {
        SubmissionCallbacks.onSubmissionFlair(this, position, submission);
    }

    @Override
    public void onSubmissionLongClick(int position, SubmissionModel submission) {
        SubmissionCallbacks.onSubmissionEdit(this, position, submission);
    }

    @Override
    public void onSubmissionMarkedChanged(int position, SubmissionModel submission, boolean savedChanged) {
        SubmissionCallbacks.onSubmissionCopy(this, position, submission, savedChanged);

    }

    @Override
    public void onSubmissionMenuOpen(int position) {
        SubmissionCallbacks.onSubmissionSelect(this, position);
    }

    @Override
    public void onSubmissionTagged(String tag, int position, boolean fullList) {
        SubmissionCallbacks.onSubmissionLocked(this, tag, position, fullList);
    }

    @Override
    public void onSubmissionsEmpty() {
        SubmissionCallbacks.onRefreshSubmissions(this);
    }

    @Override
    public void onRefresh2() {
        SubmissionCallbacks.onListEnd(this);
    }

    @Override
    public void onSubredditBlock(String subredditName) {
        SubmissionCallbacks.onSubredditOpen(this, subredditName);
    }

    @Override
    public void onSubredditFlag(String subredditName, int position, boolean selected) {
        SubmissionCallbacks.onSubmissionHighlight(this, subredditName, position, selected);
    }

    @Override
    public void onSubredditLeave(String subredditName) {
        SubmissionCallbacks.onSubredditSearch(this, subredditName);
    }

    @Override
    public void onSubredditNotifyChanged(String subredditName, boolean notifyChanged) {
        SubmissionCallbacks.onSubredditSubscribeChanged(this, subredditName, notifyChanged);
    }

    @Override
    public void onSubredditOpenInfo(String subredditName) {
        SubmissionCallbacks.onSubredditMenu(this, subredditName);
    }

    @Override
    public void onSubredditSelected(String subredditName) {
        SubmissionCallbacks.onSubredditPin(this, subredditName);
    }

    @Override
    public void onSubredditShare(String subredditName) {
        SubmissionCallbacks.onSubredditUnpin(this, subredditName);
    }

    @Override
    public void onSubredditSubscribed(String subredditName, boolean subscribeChanged) {
        SubmissionCallbacks.onSubredditFilterChanged(this, subredditName, subscribeChanged);
    }

    @Override
    public void onSubmissionScoreChanged(int position, SubmissionModel submission, int votesChanged) {
        SubmissionCallbacks.onSubmissionVote(this, position, submission, votesChanged);

    }

    @Override
    public void onSubmissionSelected(SubmissionModel submission) {
        SubmissionCallbacks.onSubmissionPin(this, submission);
    }

    @Override
    public void onSubmissionUnhide(SubmissionModel submission) {
        SubmissionCallbacks.onSubmissionGild(this, submission);
    }

    @Override
    public void onSubmissionRemove(int position) {
        SubmissionCallbacks.onSubmissionRemoved(this, position);
    }

    @Override
    public void onSubmissionNsfwChanged(int position, SubmissionModel submission, boolean nsfwChanged) {
        SubmissionCallbacks.onSubmissionNsfw(this, position, submission, nsfwChanged);
    }

    @Override
    public void onSubmissionPositionChanged(int position) {
        SubmissionCallbacks.onSubmissionSort(this, position);
    }

    @Override
    public void onSubmissionOpenComments(int position, SubmissionModel submission) {
        SubmissionCallbacks.onSubmissionHistory(this, position, submission);
    }

    @Override
    public void onSubmissionSaveChanged(SubmissionModel submission, boolean isSaved) {
        SubmissionCallbacks.onSubmissionSubscribe(this, submission, isSaved);
    }

    @Override
    public void onSubmissionReplySent(int position, SubmissionModel submission, String body) {
        SubmissionCallbacks.onSubmissionComment(this, position, submission, body);
    }

    @Override
    public void onPersonClick(PersonModel person) {
        SubmissionCallbacks.onPersonBlock(this, person);
    }
}
