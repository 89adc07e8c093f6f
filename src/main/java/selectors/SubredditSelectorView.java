/*
 * Supplies the two row hooks of the generic selector for subreddit models: one makes a subreddit
 * card and one binds a subreddit to it. The list and frame flag go straight to the base class.
 */
package selectors;

import android.content.Context;

import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.SubredditModel;
import com.melvevo.reddit.ui.customviews.SubredditCustomView;
import com.melvevo.reddit.ui.customviews.dialogs.generic.ThingSelectorView;

import java.util.List;

/**
 * Lists subreddits, each shown as a SubredditCustomView card, and reports the one picked.
 */
public class SubredditSelectorView extends ThingSelectorView<SubredditModel, SubredditCustomView> {

    public SubredditSelectorView(Context context, boolean isInFrame, List<SubredditModel> subreddits) {
        super(context, isInFrame, subreddits);
    }

    @Override
    protected SubredditCustomView createItemView(Context context) {
        // Every row uses the custom_subreddit_submission layout for its card.
        return new SubredditCustomView(context, R.layout.custom_subreddit_submission);
    }

    @Override
    protected void bindItemView(SubredditCustomView item, SubredditModel subreddit) {
        item.setSubreddit(subreddit);
    }
}
