/*
 * Sets up a toolbar screen: after the base onCreate it inflates the activity_fragment layout,
 * binds views with ButterKnife, then calls setupToolbar with all three flags true.
 */
package com.melvevo.lemmy.ui.media;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.activities.ToolbarActivity;

public class ListMediaActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fragment);
        ButterKnife.bind(this);

        setupToolbar(true, true, true);

    }

    @Override
    protected void onViewCreated(View mView) {

    }
}
