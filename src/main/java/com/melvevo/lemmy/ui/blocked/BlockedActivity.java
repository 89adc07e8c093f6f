/*
 * Shows blocked items in a tabbed screen. onCreate inflates the layout, binds the views through
 * ButterKnife and sets up the toolbar, then gives the view pager a BlockedPagerAdapter and links
 * the tab strip to it. Only on a fresh launch does handleIntent read the "search_type" extra and
 * pick the starting tab, so a recreated activity keeps the tab state restored for it.
 */
package com.melvevo.lemmy.ui.blocked;

import app.util.AppUtils;
import app.util.ThemeUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.melvevo.lemmy.datatypes.enums.SearchType;
import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.activities.ToolbarActivity;

import listing.BlockedPagerAdapter;

public class BlockedActivity extends ToolbarActivity {
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.tabs)
    TabLayout tabs;

    @Override
    protected void onToolbarClick(View v) {
    }

    /**
     * Maps the SearchType name in the extra to a tab index: Communities to 0, Users to 1 and Url
     * to 2. A missing extra or an unknown name selects nothing and leaves the pager's default tab.
     * The tabs come from setupWithViewPager, so this must run after it in onCreate.
     */
    private void handleIntent(Intent intent) {
        // Look at our new Intent to see what type of search this is.
        if (intent != null) {
            String searchType = intent.getStringExtra("search_type");

            // Calling equals on the enum name, not on the extra, means a null extra compares false
            // instead of throwing.
            if (SearchType.Communities.name().equals(searchType)) {
                tabs.selectTab(tabs.getTabAt(0));
            }

            if (SearchType.Users.name().equals(searchType)) {
                tabs.selectTab(tabs.getTabAt(1));
            }

            if (SearchType.Url.name().equals(searchType)) {
                tabs.selectTab(tabs.getTabAt(2));
            }
        }
    }

    /**
     * Moves the toolbar below the top inset and the content inside the side insets, then styles
     * the system bars by ThemeUtils.isNightTime().
     */
    @Override
    protected void configureEdgeToEdge() {
        AppUtils.applyTopMarginInsets(toolbar);
        AppUtils.applyHorizontalInsets(content);
        updateSystemBars(ThemeUtils.isNightTime());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blocked);

        // Binding has to follow setContentView, because viewPager and tabs are looked up in the
        // layout that call inflates.
        ButterKnife.bind(this);
        setupToolbar();

        Context context = this;
        BlockedPagerAdapter bpa = new BlockedPagerAdapter(context, getSupportFragmentManager());
        viewPager.setAdapter(bpa);
        tabs.setupWithViewPager(viewPager);

        // Select the tab requested by the intent on first launch
        if (savedInstanceState == null) {
            handleIntent(getIntent());
        }
    }
}
