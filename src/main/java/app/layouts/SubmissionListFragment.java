package app.layouts;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.activities.ListLayoutMode;
import com.melvevo.reddit.ui.fragments.BaseSubmissionListFragment;

/**
 * Dense list of submissions with thumbnails.
 */
public class SubmissionListFragment extends BaseSubmissionListFragment {

    @Override
    protected int getItemLayoutId() {
        return R.layout.list_item_submission;
    }

    @Override
    protected ListLayoutMode getActivityHost() {
        return ListLayoutMode.Dense;
    }

    @Override
    protected boolean showThumbnail() {
        return true;
    }

    @Override
    protected boolean showSubreddit() {
        return true;
    }

    @Override
    protected boolean showAuthor() {
        return true;
    }

    @Override
    protected boolean hasItemDecoration() {
        return true;
    }
}
