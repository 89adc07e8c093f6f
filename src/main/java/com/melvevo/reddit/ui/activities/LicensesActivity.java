package com.melvevo.reddit.ui.activities;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.customviews.LinkTextView;

/**
 * Lists the open source libraries the app uses, with their licences and links.
 */
public class LicensesActivity extends ToolbarActivity {

    @BindView(R.id.linkTextView)
    LinkTextView linkTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_licenses);
        ButterKnife.bind(this);
        setupToolbar();
        setToolbarTitle(R.string.licenses_title);

        linkTextView.setTextHtml(getString(R.string.licenses_text));
    }
}
