/*
 * Shows one instance: it reads the instance name from the launching intent, asks an
 * activity-scoped InstanceViewModel to fetch it, and fills the toolbar title and avatar from the
 * Site that the view model publishes. A tab pager under the toolbar hosts the pages of
 * HomePagerAdapter. Fragments that request InstanceViewModel from this activity get the same
 * object, so they see the same instance and site.
 */
package com.melvevo.lemmy.ui.instance;

import app.home.HomePagerAdapter;
import app.home.InstanceViewModel;
import app.util.ThemeUtils;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.melvevo.lemmy.datatypes.Site;
import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.activities.ToolbarActivity;

public class InstanceActivity extends ToolbarActivity {

    @BindView(R.id.viewpager)
    ViewPager viewPager;

    @BindView(R.id.tabs)
    TabLayout tabs;

    @BindView(R.id.toolbar_subreddit_icon)
    ImageView avatar;

    @BindView(R.id.toolbar_subreddit_title)
    TextView toolbarTitle;

    InstanceViewModel viewModel;

    private void loadImage(ImageView avatar, String iconUrl) {
        // Glide.with(this) ties the request to this activity's lifecycle, so a load still pending
        // when the activity is destroyed is cleared.
        Glide.with(this).load(iconUrl).into(avatar);
    }

    private void loadInstance() {
        // A missing intent, a missing "instance" extra or an empty string all skip the fetch, so
        // no Site arrives and the toolbar keeps its layout defaults.
        String instance = null;
        Intent intent = getIntent();
        if (intent != null) {
            instance = intent.getStringExtra("instance");
            if (!TextUtils.isEmpty(instance)) {
                viewModel.fetchInstance(instance);
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_profile);

        ButterKnife.bind(this);

        setupToolbar(false, true, true);

        HomePagerAdapter homePagerAdapter = new HomePagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(homePagerAdapter);
        // Tabs are built from the adapter's pages, so the adapter must be on the pager before this
        // call.
        tabs.setupWithViewPager(viewPager);

        // Set color to toolbar title
        int toolbarStyle = ThemeUtils.getToolbarStyle(this);
        toolbarTitle.setTextColor(toolbarStyle);

        viewModel = new ViewModelProvider(this).get(InstanceViewModel.class);

        viewModel.getInstance().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String instance) {
                // Instance changed, reload
                viewModel.fetchInstance(instance);
            }
        });

        viewModel.getSite().observe(this, new Observer<Site>() {
            @Override
            public void onChanged(Site site) {
                toolbarTitle.setText(site.getName());
                // avatar is bound as optional and can be null if the layout has no icon view.
                loadImage(avatar, site.getIcon());
            }
        });

        // Load instance name
        loadInstance();
    }
}
