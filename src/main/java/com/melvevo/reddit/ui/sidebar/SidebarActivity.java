/*
 * Hosts a sidebar screen for one subscription. It reads the subscription from the launching intent
 * and hands it to an activity-scoped SidebarViewModel. On first creation it adds a
 * SidebarFragmentV2 for the subscription's qualified name. On recreation the fragment manager
 * restores that fragment itself, so it is looked up by its class-name tag instead of being added
 * again.
 */
package com.melvevo.reddit.ui.sidebar;

import app.util.ThemeUtils;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import butterknife.ButterKnife;

import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.SubscriptionViewModel;
import com.melvevo.reddit.ui.activities.ToolbarActivity;
import com.melvevo.reddit.ui.sidebar.subreddit.SidebarFragmentV2;

import viewmodel.SidebarViewModel;

/**
 * Activity that hosts the sidebar fragment for a subscription.
 */
public class SidebarActivity extends ToolbarActivity {

    SubscriptionViewModel subscription;

    SidebarViewModel viewModel;
    SidebarFragmentV2 fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sidebar);

        Window window = getWindow();
        // The flag is what lets setStatusBarColor take effect; the color comes from ThemeUtils for
        // this activity.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ThemeUtils.getNavColor(this));

        ButterKnife.bind(this);
        setupToolbar();

        if (getIntent() != null) {
            this.subscription = getIntent().getParcelableExtra("subscription");
        }

        // A ViewModelProvider scoped to this activity returns the same SidebarViewModel across
        // configuration changes, and the subscription is set on it at every create.
        viewModel = new ViewModelProvider(this).get(SidebarViewModel.class);
        viewModel.setSubscription(subscription);

        if (savedInstanceState != null) {
            fragment = (SidebarFragmentV2) getSupportFragmentManager().findFragmentByTag(SidebarFragmentV2.class.getName());
        } else {
            showFragment();
        }
    }

    private void showFragment() {
        // Calls getQualifiedName directly, so the intent must have carried a subscription.
        SidebarFragmentV2 fragment = SidebarFragmentV2.newInstance(subscription.getQualifiedName());

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The class-name tag is the same one onCreate uses to find the fragment after recreation.
        fragmentTransaction.add(R.id.container, fragment, SidebarFragmentV2.class.getName());
        fragmentTransaction.commit();
    }
}
