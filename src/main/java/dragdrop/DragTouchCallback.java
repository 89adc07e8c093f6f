/*
 * Connects RecyclerView drag and swipe to an ItemTouchAdapter. getMovementFlags decides which
 * holders can move, and onMove and onSwiped pass positions to the adapter. onSelectedChanged and
 * clearView switch ItemTouchViewHolder items to their disabled look while dragged or swiped and
 * back afterwards. Whether a long press starts a drag, and whether swiping is allowed, are fixed
 * at construction.
 */
package dragdrop;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.touch.ItemTouchAdapter;
import app.touch.ItemTouchViewHolder;

/**
 * Lets an ItemTouchHelper move and swipe the items of an ItemTouchAdapter. Only items whose view
 * holder is an ItemTouchViewHolder move, and only over items of the same view type.
 */
public class DragTouchCallback extends ItemTouchHelper.Callback {
    private final ItemTouchAdapter adapter;
    private final boolean longPressDragEnabled;
    private final boolean swipeEnabled;

    public DragTouchCallback(ItemTouchAdapter adapter, boolean longPressDragEnabled, boolean swipeEnabled) {
        this.adapter = adapter;
        this.longPressDragEnabled = longPressDragEnabled;
        this.swipeEnabled = swipeEnabled;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return longPressDragEnabled;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return swipeEnabled;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Returning 0 gives these holders no drag or swipe directions, so they stay in place.
        if (!(viewHolder instanceof ItemTouchViewHolder)) {
            return 0;
        }
        // All four drag directions allow reordering in grids as well as lists.
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // START and END follow the layout direction, so swipes work the same in right-to-left
        // layouts.
        int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Returning false declines the swap, so an item never lands among items of another view
        // type.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        // The adapter's result tells ItemTouchHelper whether the move happened.
        return adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The swipe direction is ignored: either way the item at that position is dismissed.
        adapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // ACTION_STATE_IDLE means the gesture ended, so the disabled look is applied only while
        // dragging or swiping starts.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof ItemTouchViewHolder) {
            ((ItemTouchViewHolder) viewHolder).setDisabledState();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // The superclass resets the view first, then the holder gets its enabled look back.
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof ItemTouchViewHolder) {
            ((ItemTouchViewHolder) viewHolder).setEnabledState();
        }
    }
}
