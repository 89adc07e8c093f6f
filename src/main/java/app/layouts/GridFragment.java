/*
 * Sets up the grid mode of the submission list. It has a single view type with card rows, takes
 * its column count from an integer resource, and uses no decoration or spacing between cells.
 * Read-sync events from EventBus are passed on to notifyChangedLinks.
 */
package app.layouts;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.activities.ListLayoutMode;
import com.melvevo.reddit.ui.fragments.GridSubmissionFragment;

import events.SyncReadEvent;
import logging.Logger;
import org.greenrobot.eventbus.Subscribe;

/**
 * Grid of submission cards; the column count comes from resources.
 */
public class GridFragment extends GridSubmissionFragment {

    @Override
    protected ListLayoutMode getHostActivity() {
        return ListLayoutMode.Grid;
    }

    @Override
    protected int getViewType(int position) {
        // Every position gets view type 0, so getLayoutIdForViewType always receives 0 and returns
        // the card row.
        return 0;
    }

    @Override
    protected int getColumnCountResId() {
        // This is a resource id rather than a count, so the number of columns can vary with
        // resource qualifiers.
        return R.integer.gallery_grid_columns;
    }

    @Override
    protected int getLayoutIdForViewType(int viewType) {
        return R.layout.row_cards;
    }

    @Override
    protected boolean hasItemDecoration() {
        return false;
    }

    @Override
    protected int getItemSpacing() {
        return 0;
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
