package com.melvevo.reddit.ui.customviews;

import android.content.Context;

/**
 * To open the contextual menu on long press
 */
public class LinkHandler implements LinkTextView.LinkLongClickListener {
    // Context
    private Context context;

    public LinkHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onLinkLongClick(String link) {
        // A long press opens the menu for the link, using the stored context.
        PostActionMenu.showMenu(context, link);
    }
}
