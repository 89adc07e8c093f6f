/*
 * Sets up the dense submission list with thumbnails. It uses the shared row layout, shows
 * thumbnail, community and author, and turns item decoration on. Read-sync events from EventBus
 * are passed on to notifyChangedLinks.
 */
package app.layouts;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.activities.ListLayoutMode;
import com.melvevo.reddit.ui.fragments.BaseSubmissionListFragment;

import events.SyncReadEvent;
import logging.Logger;
import org.greenrobot.eventbus.Subscribe;

/**
 * Dense list of submissions with thumbnails.
 */
public class SubmissionListFragment extends BaseSubmissionListFragment {

    @Override
    protected int getItemLayoutId() {
        return R.layout.row_submission_list;
    }

    @Override
    protected ListLayoutMode getActivityHost() {
        // Shares ListLayoutMode.Dense with PlainListFragment, which differs only by hiding
        // thumbnails.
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

    /**
     * EventBus calls this for each posted SyncReadEvent while the fragment is registered.
     */
    @Subscribe
    public void onSynccitReadEvent(SyncReadEvent event) {
        Logger.debug("Event received");
        this.notifyChangedLinks(event);
    }
}
