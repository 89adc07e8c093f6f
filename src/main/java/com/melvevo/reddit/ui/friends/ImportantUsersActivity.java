package com.melvevo.reddit.ui.friends;

import android.os.Bundle;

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
        setTitle(R.string.people);
        setupToolbar();
    }
}
