package com.melvevo.reddit.ui.galnonia;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.activities.ToolbarActivity;
import com.melvevo.reddit.ui.sidebar.GalnoniaFragment;

/**
 * Hosts the galnonia (feed) fragment. The intent extras ("galnonia", "subreddit") are handed to the
 * fragment as its arguments.
 */
public class GalnoniaActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sidebar);

        ButterKnife.bind(this);
        setupToolbar();

        // After recreation the fragment manager restores the fragment.
        if (savedInstanceState == null) {
            GalnoniaFragment fragment = new GalnoniaFragment();
            fragment.setArguments(getIntent().getExtras());

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.container, fragment, GalnoniaFragment.class.getName());
            fragmentTransaction.commit();
        }
    }
}
