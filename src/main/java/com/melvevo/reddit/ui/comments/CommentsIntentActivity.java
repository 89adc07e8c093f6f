/*
 * Behaves as CommentsActivity, except that setupFromIntent does nothing here.
 */
package com.melvevo.reddit.ui.comments;

public class CommentsIntentActivity extends CommentsActivity {
    @Override
    protected void setupFromIntent() {

    }
}
