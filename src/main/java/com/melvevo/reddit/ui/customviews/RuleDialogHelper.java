/*
 * Shows a subreddit's rules in a Material dialog with a single close button.
 */
package com.melvevo.reddit.ui.customviews;

import android.content.Context;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.customviews.dialogs.RuleSelectorView;

import com.afollestad.materialdialogs.MaterialDialog;

public class RuleDialogHelper {
    Context context;

    private MaterialDialog dialog;

    String subreddit;

    public RuleDialogHelper(Context context, String subreddit) {
        this.context = context;
        this.subreddit = subreddit;
    }

    /**
     * Each call builds a new RuleSelectorView and dialog, replacing the stored reference. Passing
     * false keeps MaterialDialogs from wrapping the view in a scroll view.
     */
    public void showRuleDialog() {
        RuleSelectorView ruleSelectorView = new RuleSelectorView(context, subreddit);
        dialog = new MaterialDialog.Builder(context)
                .title(R.string.rules)
                .customView(ruleSelectorView, false)
                .positiveText(R.string.close)
                .show();
    }

}
