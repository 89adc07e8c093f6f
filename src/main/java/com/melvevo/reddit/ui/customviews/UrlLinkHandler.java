/*
 * Forwards each clicked link's URL, together with the stored context, to
 * ActivityLauncher.handleUrl.
 */
package com.melvevo.reddit.ui.customviews;

import android.content.Context;

import com.melvevo.reddit.ui.activities.ActivityLauncher;

public class UrlLinkHandler implements LinkTextView.LinkClickedListener {
    Context context;

    public UrlLinkHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onLinkClicked(String url) {
        ActivityLauncher.handleUrl(context, url);
    }
}
