package com.melvevo.reddit.ui.customviews;

import android.content.Context;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.customviews.dialogs.RuleSelectorView;

import U0.f_2;

public class RuleDialogHelper {
    Context context;

    private f_2 dialog;

    String subreddit;

    public RuleDialogHelper(Context context, String subreddit) {
        this.context = context;
        this.subreddit = subreddit;
    }

    public void showRuleDialog() {
        // Each call builds a new selector view and dialog and overwrites the stored dialog
        // reference.
        RuleSelectorView ruleSelectorView = new RuleSelectorView(context, subreddit);
        dialog = new f_2.e_2(context)
                .Y(R.string.rules)
                .o(ruleSelectorView, false)
                .Q(R.string.close)
                .V();
    }

}
