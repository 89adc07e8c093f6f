package com.melvevo.reddit.ui.friends;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.activities.ToolbarActivity;

/**
 * The drawer's "People" screen: the account's friends, listed by ImportantUsersFragment.
 */
public class ImportantUsersActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_important_users);
        ButterKnife.bind(this);
        setTitle(R.string.people);
        setupToolbar();
    }
}
