/*
 * Opens a live view from a link. onCreate sets up the toolbar and drawer, then shows a
 * ContributionListFragment, which is reused by tag after recreation. On a fresh launch only, it
 * takes a live id from the intent's URI path and passes it to openLive. The remaining methods are
 * the callbacks that the paged list and fragment expect the host to provide.
 */
package com.melvevo.reddit.ui.live;

import app.util.AppUtils;
import logging.Logger;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import views.PagedView;

import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.ContributionModel;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.ui.activities.BaseDrawerActivity;
import com.melvevo.reddit.ui.fragments.ThingFragment;
import com.melvevo.reddit.ui.messages.fragment.ContributionListFragment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LiveActivity extends BaseDrawerActivity implements PagedView<ContributionModel>, ThingFragment.Callbacks, ContributionListFragment.OnContributionClickListener {
    // fragment
    private ContributionListFragment contributionFragment;

    private String liveId = null;
    /**
     * The pattern needs a "/live/<id>" path with an optional trailing slash, and matches() applies
     * it to the whole path. "/live/abc123/" yields "abc123", but "/r/x/live/abc123" does not
     * match.
     */
    private final Pattern liveUrlPattern = Pattern.compile("/live/([^/]+)/?$");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inflateContent(R.layout.activity_live, 1600000);
        ButterKnife.bind(this);

        setupDefaultToolbar();
        setupNavigation(savedInstanceState);

        prepareLayout();

        // After recreation, the fragment manager has already restored the fragment. It is looked
        // up by the same tag addContributionFragment uses, so no second copy is added.
        if (savedInstanceState != null) {
            // Restore value of members from saved state
            contributionFragment = (ContributionListFragment) getSupportFragmentManager().findFragmentByTag(ContributionListFragment.class.getName());
        } else {
            addContributionFragment();
        }

        // Links are parsed only on a fresh start, so recreation does not open the live view again.
        if (savedInstanceState == null && getIntent() != null) {
            Uri uri = getIntent().getData();
            String linkString = null;
            if (uri != null) {
                linkString = uri.getPath();
                uri.getQuery();
            }

            if (linkString != null) {
                Logger.debug("comment path: " + linkString);

                // For a post URI, the whole path minus its leading slash is used as the id. For
                // example, "/abc" becomes "abc".
                if (AppUtils.isRedditPostUri(uri)) {
                    liveId = linkString.substring(1);
                } else {
                    Matcher pathMatcher = liveUrlPattern.matcher(linkString);
                    if (pathMatcher.matches()) {
                        this.liveId = pathMatcher.group(1);
                    }
                }
            }

            // Nothing is opened when neither branch produced an id.
            if (!TextUtils.isEmpty(liveId)) {
                openLive(liveId);
            }

        }
    }

    private void addContributionFragment() {
        // The class name serves as the tag so that onCreate can find this fragment again after
        // recreation.
        contributionFragment = ContributionListFragment.newInstance("");
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.content, contributionFragment, ContributionListFragment.class.getName());
        ft.commit();
    }

    private void prepareLayout() {
    }

    private void openLive(String liveId) {

    }

    // region callbacks
    @Override
    public boolean isUserLoggedIn() {
        // Tells the hosted fragments whether an account is signed in, using the base activity's
        // login state.
        return isLoggedIn();
    }

    @Override
    public void onRefreshStarted() {
    }

    @Override
    public void onRefreshComplete() {
    }

    @Override
    public void onLoadError() {
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRetryLoad() {
    }

    @Override
    public void onSubmissionChanged(int index, SubmissionModel submission) {
    }

    @Override
    public void onSubmissionDeleted(int index, SubmissionModel submission) {
    }

    @Override
    public void onContributionDelete(ContributionModel c) {
    }

    @Override
    public void onContributionClick(ContributionModel c) {
    }

    @Override
    public void onSubmissionSelected(SubmissionModel submission) {
    }

    @Override
    public void setSubmissionHidden(int index, SubmissionModel submission, boolean show) {
    }

    @Override
    public void onSubmissionsEmpty() {

    }

    @Override
    public void onScrollTo(int position) {
    }

    @Override
    public void onPanelClosed() {
    }

    //endregion

}
