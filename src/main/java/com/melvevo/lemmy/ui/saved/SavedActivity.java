/*
 * Shows tabbed pages. It inflates its layout, binds the pager and the tab bar, and gives the pager
 * a SavedPagerAdapter built on the support fragment manager. It then links the tab bar to the
 * pager, so its tabs follow the adapter's pages and selection.
 */
package com.melvevo.lemmy.ui.saved;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import app.search.SavedPagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.activities.BaseAppActivity;

public class SavedActivity extends BaseAppActivity {

    @BindView(R.id.pager)
    ViewPager viewPager;
    @BindView(R.id.tabs)
    TabLayout tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(2131558435);
        // Must follow setContentView, because the bound views are found in that layout.
        ButterKnife.bind(this);

        SavedPagerAdapter sectionsPagerAdapter = new SavedPagerAdapter(this, getSupportFragmentManager());

        viewPager.setAdapter(sectionsPagerAdapter);
        tabs.setupWithViewPager(viewPager);

    }

}
