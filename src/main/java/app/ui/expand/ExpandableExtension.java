package app.ui.expand;

import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.IAdapterExtension;
import com.mikepenz.fastadapter.IExpandable;
import com.mikepenz.fastadapter.IIdentifyable;
import com.mikepenz.fastadapter.IItem;
import com.mikepenz.fastadapter.IItemAdapter;
import com.mikepenz.fastadapter.ISubItem;

import com.mikepenz.fastadapter.utils.AdapterPredicate;

import androidx.collection.ArraySet;

/**
 * an extension to handle expandable items
 *
 * @param <Item> the item type of the adapter
 */
public class ExpandableExtension<Item extends IItem> implements IAdapterExtension<Item> {
    //the adapter where this extension is hooked in
    private FastAdapter<Item> adapter;

    // if this adapter should allow only one expandable item to be open
    private boolean collapseOnSelect = false;

    private SparseIntArray positionCache = new SparseIntArray();


    @Override
    public void set(List<Item> items, boolean set) {
        // Collapses every expanded item without per-item notifications, so no sub items stay
        // inserted when a new item set arrives.
        collapseAll(false);
    }

    @Override
    public void notifyAdapterItemRangeInserted(int positionStart, int itemCount) {

    }

    @Override
    public void notifyAdapterItemRangeChanged(int positionStart, int itemCount, Object payload) {
        for (int i = positionStart + itemCount - 1; i >= positionStart; i--) {
            Item item = adapter.getItem(i);
            if (item instanceof IExpandable && ((IExpandable) item).isExpanded()) {
                collapse(i);
            }
        }
    }

    @Override
    public void notifyAdapterItemRangeRemoved(int positionStart, int itemCount) {

    }

    @Override
    public void notifyAdapterItemMoved(int fromPosition, int toPosition) {

    }

    @Override
    public void saveInstanceState(Bundle outState, String prefix) {
        // Without a bundle there is nowhere to save, so expansion state is dropped.
        if (outState == null) {
            return;
        }
        ArrayList<String> expanded = new ArrayList<>();
        int size = adapter.getItemCount();
        for (int i = 0; i < size; i++) {
            IIdentifyable item = adapter.getItem(i);
            if (item instanceof IExpandable && ((IExpandable) item).isExpanded()) {
                expanded.add(String.valueOf(item.getIdentifier()));
            }
        }
        // The key carries the prefix so several adapters can save into one bundle. Identifiers are
        // stored as strings and compared as strings on restore.
        outState.putStringArrayList("bundle_expanded" + prefix, expanded);
    }

    @Override
    public void withSavedInstanceState(Bundle savedInstanceState, String prefix) {
        if (savedInstanceState != null) {
            // With no list stored under this key, nothing is expanded.
            ArrayList<String> expanded = savedInstanceState.getStringArrayList("bundle_expanded" + prefix);
            int size = adapter.getItemCount();
            for (int i = 0; i < size; i++) {
                String id = String.valueOf(adapter.getItem(i).getIdentifier());
                if (expanded != null && expanded.contains(id)) {
                    expand(i);
                    // Expanding inserts sub items right after i, so the count is re-read. The loop
                    // then also visits those new rows, and expanded sub items nested under them
                    // are restored as well.
                    size = adapter.getItemCount();
                }
            }
        }
    }

    @Override
    public boolean onClick(View v, int pos, FastAdapter<Item> adapter, Item item) {
        if (item instanceof IExpandable) {
            IExpandable expandable = (IExpandable) item;
            // Only items that report sub items and return a non-null list are toggled. Others fall
            // through untouched.
            if (expandable.isAutoExpanding() && expandable.getSubItems() != null) {
                toggle(pos);
            }
        }

        // Runs after the toggle. With collapseOnSelect set, every other expanded sibling is
        // closed, leaving at most one open per level.
        if (collapseOnSelect && item instanceof IExpandable) {
            IExpandable expandable = (IExpandable) item;
            if (expandable.getSubItems() != null && expandable.getSubItems().size() > 0) {
                int[] siblings = getSiblingPositions(pos);
                // Goes from last to first, because collapsing a later item does not move the
                // positions of earlier ones still in the array.
                for (int i = siblings.length - 1; i >= 0; i--) {
                    if (siblings[i] != pos)
                        collapseItem(siblings[i], true);
                }
            }
        }

        // The click is never reported as consumed.
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event, int pos, FastAdapter<Item> adapter, Item item) {
        return false;
    }

    @Override
    public boolean onLongClick(View v, int pos, FastAdapter<Item> adapter, Item item) {
        return false;
    }

    @Override
    public void performFiltering(CharSequence constraint) {
        // collapse
        collapseAll(false);
    }

    @Override
    public void notifyAdapterDataSetChanged() {

    }


    /**
     * collapses the item at given position
     *
     * @param position position of the item
     */
    public void collapse(int position) {
        collapseItem(position, false);
    }

    /**
     * collapses the item at the given position
     *
     * @param position position
     * @param notify   whether to notify the adapter about the change
     */
    public void collapseItem(int position, boolean notify) {
        // A one-element array, so the anonymous predicate can add to it.
        final int[] counter = {0};

        // Walks forward from position; returning true stops the walk. Each expanded item met is
        // collapsed and remembered in parents, so its own sub items keep the walk going.
        adapter.recursive(new AdapterPredicate<Item>() {
            ArraySet<IItem> parents = new ArraySet<>();

            @Override
            public boolean apply(IAdapter<Item> itemAdapter, int absolute, Item item, int relative) {
                // reached the end
                if (relative == -1) {
                    return false;
                }

                // a sub item whose parent was not collapsed here ends the traversal
                if (parents.size() > 0 && item instanceof ISubItem) {
                    IItem parent = (IItem) ((ISubItem) item).getParent();
                    if (parent == null || !parents.contains(parent)) {
                        return true;
                    }
                }

                // if we got a expandable item and it is expanded
                // collapse it, and add it to parents
                if (item instanceof IExpandable) {
                    IExpandable expandable = (IExpandable) item;
                    if (expandable.isExpanded()) {
                        expandable.withIsExpanded(false);
                        if (expandable.getSubItems() != null) {
                            // Sums the sub items of every item collapsed in this walk. For
                            // example, a parent with 3 sub items, one of them expanded with 2,
                            // gives 5 rows removed.
                            counter[0] += expandable.getSubItems().size();
                            parents.add(item);
                        }
                    }
                }

                return false;
            }
        }, position, true);

        // The counted rows are removed as one block starting just after position.
        IAdapter<Item> context = adapter.getAdapter(position);
        if (context != null && context instanceof IItemAdapter) {
            ((IItemAdapter) context).removeRange(position + 1, counter[0]);
        }

        if (notify) {
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * collapse all items
     *
     * @param notify whether to notify the adapter about the change
     */
    public void collapseAll(boolean notify) {
        int[] expanded = getExpandedPositions();
        // Goes in reverse for the same reason as in onClick. With expanded items at 2 and 5,
        // collapsing 2 first would shift the item at 5 upward, and the stored 5 would point at the
        // wrong row.
        for (int i = expanded.length - 1; i >= 0; i--) {
            collapseItem(expanded[i], notify);
        }
    }

    /**
     * expands the item at given position
     *
     * @param position position of the item
     */
    public void expand(int position) {
        expandItem(position, false);
    }

    /**
     * expands the item at the given position
     *
     * @param position position
     * @param notify   whether to notify the adapter about the change
     */
    public void expandItem(int position, boolean notify) {
        Item item = adapter.getItem(position);
        if (item != null && item instanceof IExpandable) {
            IExpandable expandable = (IExpandable) item;
            // Expanding only when not already expanded and when sub items exist keeps the same sub
            // items from being inserted twice.
            if (!expandable.isExpanded() && expandable.getSubItems() != null && expandable.getSubItems().size() > 0) {
                IAdapter<Item> context = adapter.getAdapter(position);

                // Sub items go in directly below their parent, and only then is the flag set.
                if (context != null && context instanceof IItemAdapter) {
                    ((IItemAdapter) context).addInternal(position + 1, expandable.getSubItems());
                }

                expandable.withIsExpanded(true);

                if (notify) {
                    adapter.notifyItemChanged(position);
                }
            }
        }
    }

    /**
     * returns an array of expanded items positions
     *
     * @return int[] with the expanded positions
     */
    public int[] getExpandedPositions() {
        // Positions come out in ascending order, which collapseAll depends on when it walks
        // backwards.
        ArrayList<Integer> expandedPositions = new ArrayList<>();
        int size = adapter.getItemCount();
        for (int i = 0; i < size; i++) {
            Item item = adapter.getItem(i);
            if (item instanceof IExpandable && ((IExpandable) item).isExpanded()) {
                expandedPositions.add(i);
            }
        }

        int[] ret = new int[expandedPositions.size()];
        for (int i = 0, s = ret.length; i < s; i++)
            ret[i] = expandedPositions.get(i);
        return ret;
    }

    /**
     * gets the positions of all expanded parents except the item at the given position
     *
     * @param position position of the given expanded item
     * @return an []int with the positions
     */
    public int[] getSubItemPositions(int position) {
        ArraySet<Integer> positions = new ArraySet<>();

        Item item = adapter.getItem(position);

        for (int i = 0, s = adapter.getItemCount(); i < s; i++) {
            Item subItem = adapter.getItem(i);
            if (subItem instanceof ISubItem) {
                IItem parent = (IItem) ((ISubItem) subItem).getParent();
                if (parent instanceof IExpandable && ((IExpandable) parent).isExpanded()) {
                    // Jumps ahead by the parent's sub item count, so a parent is not added again
                    // for each of its sub items.
                    i += ((IExpandable) parent).getSubItems().size();
                    // The item at the given position is left out of the result.
                    if (parent != item)
                        positions.add(((FastAdapter) adapter).getPosition(parent));
                }
            }
        }

        int[] ret = new int[positions.size()];
        for (int i = 0, s = ret.length; i < s; i++)
            ret[i] = (Integer) positions.valueAt(i);
        return ret;
    }

    /**
     * gets the positions of the expanded siblings of the item at the given position
     *
     * @param position position of the given expanded item
     * @return an []int with the positions
     */
    public int[] getSiblingPositions(int position) {
        // For a sub item whose parent is expandable, only expanded siblings under that same parent
        // are returned. Otherwise the search falls back to expanded parents across the whole
        // adapter.
        Item item = adapter.getItem(position);
        if (item instanceof ISubItem) {
            IItem parent = (IItem) ((ISubItem) item).getParent();
            if (parent instanceof IExpandable) {
                ArrayList<Integer> positions = new ArrayList<>();
                for (Object sibling : ((IExpandable) parent).getSubItems()) {
                    if (sibling instanceof IExpandable && ((IExpandable) sibling).isExpanded() && sibling != item)
                        positions.add(((FastAdapter) adapter).getPosition((IItem) sibling));
                }

                int[] ret = new int[positions.size()];
                for (int i = 0, s = ret.length; i < s; i++)
                    ret[i] = positions.get(i);
                return ret;
            }
        }

        return getSubItemPositions(position);
    }

    @Override
    public ExpandableExtension<Item> init(FastAdapter<Item> adapter) {
        // Must be called before any other method, since every operation reads this adapter.
        this.adapter = adapter;
        return this;
    }

    /**
     * toggles the given position
     *
     * @param position position of the item
     */
    public void toggle(int position) {
        Item item = adapter.getItem(position);
        // Anything not currently expanded goes to expand, which does nothing for non-expandable
        // items or items without sub items.
        if (item instanceof IExpandable && ((IExpandable) item).isExpanded()) {
            collapse(position);
        } else {
            expand(position);
        }
    }
}
