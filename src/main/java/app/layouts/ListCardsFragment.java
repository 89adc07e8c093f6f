/*
 * Sets up the mini-card mode of the submission list. It uses the shared row layout, shows the
 * thumbnail and community but not the author, and turns item decoration off. Read-sync events from
 * EventBus are passed on to notifyChangedLinks.
 */
package app.layouts;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.activities.ListLayoutMode;
import com.melvevo.reddit.ui.fragments.BaseSubmissionListFragment;

import events.SyncReadEvent;
import logging.Logger;
import org.greenrobot.eventbus.Subscribe;

/**
 * List of small cards.
 */
public class ListCardsFragment extends BaseSubmissionListFragment {

    @Override
    protected int getItemLayoutId() {
        return R.layout.row_submission_list;
    }

    @Override
    protected ListLayoutMode getActivityHost() {
        return ListLayoutMode.MiniCards;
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
        // Compared with CompactFragment, this mode differs only here and in hasItemDecoration.
        return false;
    }

    @Override
    protected boolean hasItemDecoration() {
        return false;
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
