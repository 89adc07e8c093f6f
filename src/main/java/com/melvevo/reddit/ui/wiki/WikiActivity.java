/*
 * Shows one subreddit wiki page inside a single WikiFragment. The subreddit and page name come
 * from the "subreddit" and "wiki_page" intent extras. When no subreddit extra is given, both are
 * parsed from the intent's data URI with WikiLinkParser instead. These values set the toolbar
 * title and subtitle and are passed to WikiFragment.newInstance. When the activity is recreated,
 * the fragment manager's existing fragment is looked up rather than a new one being added.
 */
package com.melvevo.reddit.ui.wiki;

import app.util.AppUtils;
import app.util.ThemeUtils;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.WikiLinkParser;
import com.melvevo.reddit.ui.activities.ToolbarActivity;

public class WikiActivity extends ToolbarActivity {

    String subreddit;
    String wikiPage;

    WikiFragment fragment;

    private void addWikiFragment() {
        WikiFragment fragment = WikiFragment.newInstance(subreddit, wikiPage);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The tag is the fragment class name, which onCreate uses to find the fragment again after
        // recreation.
        transaction.add(R.id.content_frame, fragment, WikiFragment.class.getName());
        transaction.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wiki);

        // Colored status bar
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ThemeUtils.getNavColor(this));

        ButterKnife.bind(this);

        // Setup toolbar and theme colors
        setupToolbar();

        // Get intent data
        if (getIntent() != null) {
            // Either extra may be missing, for example when the activity is opened from a link;
            // the URI branch below then fills both.
            subreddit = getIntent().getStringExtra("subreddit");
            wikiPage = getIntent().getStringExtra("wiki_page");

            // If no subreddit has been provided, parse it from the url
            if (TextUtils.isEmpty(subreddit)) {
                Uri uri = getIntent().getData();
                if (uri != null) {
                    WikiLinkParser parser = new WikiLinkParser(uri.toString());
                    subreddit = parser.getSubreddit();
                    wikiPage = parser.getWikiPage();
                }
            }
        }

        // The title is set only when a subreddit is known, so with no extras and no data URI the
        // toolbar keeps what setupToolbar gave it.
        if (!TextUtils.isEmpty(subreddit)) {
            setToolbarTitle(getString(R.string.sidebar_of_t, AppUtils.toPath(subreddit)));
        }

        if (!TextUtils.isEmpty(wikiPage)) {
            setToolbarSubtitle(wikiPage);
        }

        // A non-null savedInstanceState means the fragment manager has already restored the
        // fragment, so adding it here would put a second copy in content_frame.
        if (savedInstanceState != null) {
            fragment = (WikiFragment) getSupportFragmentManager().findFragmentByTag(WikiFragment.class.getName());
        } else {
            // Add the wiki fragment
            addWikiFragment();
        }
    }
}
