/*
 * Inflates the shared list-dialog layout into itself and binds a list, an empty-state text and a
 * progress wheel. It stores a subreddit name and keeps an empty rules list. It also exposes a
 * callback interface with no methods and a setter for it.
 */
package com.melvevo.reddit.ui.customviews.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.customviews.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.dean.jraw.models.Rule;

public class RuleSelectorView extends LinearLayout {

    @BindView(R.id.recycler_view) EmptyRecyclerView recyclerView;
    @BindView(R.id.empty_view) TextView emptyView;
    @BindView(R.id.progress_wheel) ProgressWheel progressWheel;

    String subreddit;
    List<Rule> rules = new ArrayList<>();

    public RuleSelectorView(Context context, String subreddit) {
        super(context);
        this.subreddit = subreddit;
        initView();
    }

    /**
     * Initialize views
     */
    private void initView() {
        // Inflation must come first, since bind looks up the views that this layout has just
        // added.
        View.inflate(getContext(), R.layout.dialog_base_list, RuleSelectorView.this);
        ButterKnife.bind(this);
    }

    /**
     * Callback
     */

    public interface RuleSelectedCallback {
    }

    public void setCallback(RuleSelectedCallback callback) {
        // The callback is currently ignored
    }
}
