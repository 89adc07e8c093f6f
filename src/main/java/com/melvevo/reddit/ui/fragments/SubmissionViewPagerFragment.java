package com.melvevo.reddit.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.ui.comments.CommentsFragment;

import java.util.ArrayList;

/**
 * Shows the submissions one per page, each with its comments; swiping moves to the next post.
 * Reaching the last pages asks the host for more.
 */
public class SubmissionViewPagerFragment extends BaseSubmissionFragment {

    private ViewPager viewPager;
    private SubmissionPagerAdapter pagerAdapter;
    private boolean loadingMore = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewPager = new ViewPager(inflater.getContext());
        // FragmentStatePagerAdapter needs the pager to have an id.
        viewPager.setId(View.generateViewId());
        pagerAdapter = new SubmissionPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (callbacks != null) {
                    callbacks.onScrollTo(position);
                    if (!loadingMore && position >= submissions.size() - 2) {
                        loadingMore = true;
                        callbacks.onLoadMore();
                    }
                }
            }
        });
        return viewPager;
    }

    private class SubmissionPagerAdapter extends FragmentStatePagerAdapter {

        SubmissionPagerAdapter() {
            super(getChildFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            return CommentsFragment.newInstance(submissions.get(position), null, null, null);
        }

        @Override
        public int getCount() {
            return submissions.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages are rebuilt when the list is replaced.
            return PagerAdapter.POSITION_NONE;
        }
    }

    /**
     * Like the list fragments, this replaces the whole list; setSubmissions adds a page.
     */
    @Override
    public void appendSubmissions(ArrayList<SubmissionModel> newSubmissions) {
        submissions = new ArrayList<>(filterNewSubmissions(newSubmissions, null));
        loadingMore = false;
        notifyDataChanged();
        if (submissions.isEmpty() && callbacks != null) {
            callbacks.onSubmissionsEmpty();
        }
    }

    @Override
    public void setSubmissions(ArrayList<SubmissionModel> newSubmissions) {
        submissions.addAll(filterNewSubmissions(newSubmissions, submissions));
        loadingMore = false;
        notifyDataChanged();
    }

    @Override
    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    @Override
    public void updateSubmission(SubmissionModel submission, boolean fullUpdate) {
        for (int i = 0; i < submissions.size(); i++) {
            if (submissions.get(i).getId().equals(submission.getId())) {
                submissions.set(i, submission);
            }
        }
    }

    @Override
    public void updateSubmission(SubmissionModel submission, int position) {
        if (position >= 0 && position < submissions.size()) {
            submissions.set(position, submission);
        }
    }

    @Override
    public void refreshSubmissions() {
        notifyDataChanged();
    }

    @Override
    public void notifyDataChanged() {
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Moves to the page of the position.
     */
    @Override
    public void onItemRemoved(int position) {
        if (viewPager != null && position >= 0 && position < submissions.size()) {
            viewPager.setCurrentItem(position, false);
        }
    }

    @Override
    public void onListEmpty() {
        submissions.clear();
        notifyDataChanged();
    }
}
