/*
 * Builds the moderation screen. After drawer and toolbar setup, it fills a view pager with
 * scrollable tabs and asks a ReportViewModel to load. Two LiveData observers, tied to this
 * activity's lifecycle, feed the results back. A subreddit change rewrites the toolbar subtitle. A
 * ModCounts update goes to AppUtils.updateModCounts and also sets badges on the first two tabs.
 */
package com.melvevo.reddit.ui.moderation;

import app.moderation.ModerationPagerAdapter;
import app.moderation.ReportViewModel;
import app.util.AppUtils;
import app.util.ThemeUtils;

import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.SubredditModel;
import com.melvevo.reddit.ui.activities.BaseDrawerActivity;

import counts.ModCounts;

public class ModerationActivity extends BaseDrawerActivity {

    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.tabs)
    TabLayout tabs;

    ReportViewModel viewModel;

    @Override
    protected void configureEdgeToEdge() {
        AppUtils.applyTopMarginInsets(toolbar);
        applyStatusBarColor(ThemeUtils.getToolbarColor(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inflateContent(2131558462, 640000);
        // Binding must follow inflateContent because viewPager and tabs are looked up in the
        // inflated layout; touching them earlier would hit null fields.
        ButterKnife.bind(this);

        setupToolbar();

        // Setup navigation
        setupNavigation(savedInstanceState);

        loadUserSubscriptions();

        final ModerationPagerAdapter pagerAdapter = new ModerationPagerAdapter(this, getSupportFragmentManager());
        // The adapter is set before setupWithViewPager below because the tabs are built from the
        // pager's adapter.
        viewPager.setAdapter(pagerAdapter);

        // Tabs
        tabs.setupWithViewPager(viewPager);
        tabs.setTabMode(TabLayout.MODE_SCROLLABLE);

        // Scoping the view model to this activity keeps the same instance across configuration
        // changes, while load() still runs on each onCreate.
        viewModel = new ViewModelProvider(this).get(ReportViewModel.class);
        viewModel.load();

        viewModel.getSubredditLiveData().observe(this, new Observer<SubredditModel>() {
            @Override
            public void onChanged(SubredditModel subredditViewModel) {
                handleSubredditChange(ModerationActivity.this);
            }
        });
        viewModel.getFilterLiveData().observe(this, new Observer<ModCounts>() {
            @Override
            public void onChanged(ModCounts counts) {
                handleCounts(ModerationActivity.this, counts);
            }
        });
    }

    static void handleCounts(ModerationActivity activity, ModCounts counts) {
        activity.applyCounts(counts);
    }

    /**
     * Tab 0 shows the queue count and tab 1 the report count. A count of zero or less removes the
     * badge instead of showing 0. For example, a queue count of 3 puts badge 3 on the first tab.
     */
    private void updateTabBadges(ModCounts counts) {
        TabLayout.Tab tab0 = tabs.getTabAt(0);
        if (counts.getQueueCount() > 0) {
            tab0.getOrCreateBadge().setNumber((int) counts.getQueueCount());
        } else {
            tab0.removeBadge();
        }
        TabLayout.Tab tab1 = tabs.getTabAt(1);
        if (counts.getReportCount() > 0) {
            tab1.getOrCreateBadge().setNumber((int) counts.getReportCount());
        } else {
            tab1.removeBadge();
        }
    }

    private void applyCounts(ModCounts counts) {
        AppUtils.updateModCounts(this, counts);
        updateTabBadges(counts);
    }

    static void handleSubredditChange(ModerationActivity activity) {
        activity.updateSubtitle();
    }

    /**
     * Reads the view model's current value rather than the observer argument, and falls back to an
     * empty subtitle while no subreddit is set.
     */
    private void updateSubtitle() {
        SubredditModel subreddit = viewModel.getSubredditLiveData().getValue();
        String subtitle = subreddit != null ? subreddit.getDisplayName() : "";
        setToolbarSubtitle(subtitle);
    }
}
