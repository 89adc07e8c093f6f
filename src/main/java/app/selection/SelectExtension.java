/*
 * Plugs selection into FastAdapter as an extension: onClick or onLongClick, picked by selectOnTap,
 * forwards to toggleSelection whenever selectEnabled is set. Lookups and bulk changes walk every
 * item through the adapter's recursive predicate, while position-based calls resolve one item and
 * notify that position. init must run first, since every selection method goes through the stored
 * adapter.
 */
package app.selection;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.IAdapterExtension;
import com.mikepenz.fastadapter.IItem;
import androidx.collection.ArraySet;
import com.mikepenz.fastadapter.utils.AdapterPredicate;

/**
 * Tracks selection state on the items themselves through withSetSelected; the click hooks toggle it,
 * and saveInstanceState/withSavedInstanceState carry it across a Bundle by item identifier.
 */
public class SelectExtension<Item extends IItem> implements IAdapterExtension<Item> {
    private FastAdapter<Item> mItemAdapter;

    /**
     * Has no setter here, so it stays false and toggleSelection branches only on whether a view
     * was passed.
     */
    private boolean multiSelect = false;
    /**
     * When true, toggling one item leaves other selections alone.
     */
    private boolean keepSelections = false;
    private boolean selectOnTap = false;
    /**
     * When false, tapping an already selected item does nothing, so at least one stays selected.
     */
    private boolean allowDeselection = true;
    /**
     * Gates both click paths; with it false the extension never changes selection from clicks.
     */
    private boolean selectEnabled = false;

    public SelectExtension<Item> setAllowDeselection(boolean allowDeselection) {
        this.allowDeselection = allowDeselection;
        return this;
    }

    public SelectExtension<Item> setKeepSelections(boolean keepSelections) {
        this.keepSelections = keepSelections;
        return this;
    }

    public SelectExtension<Item> setSelectOnTap(boolean selectOnTap) {
        this.selectOnTap = selectOnTap;
        return this;
    }

    public SelectExtension<Item> setSelectEnabled(boolean selectEnabled) {
        this.selectEnabled = selectEnabled;
        return this;
    }

    /**
     * Example with a view: A is selected and B is tapped; the selected set {A} minus B is
     * deselected, B flips to selected and its view is marked selected directly.
     */
    private void toggleSelection(View view, Item item, int position) {
        if (!item.isSelectable() || (item.isSelected() && !allowDeselection)) {
            return;
        }

        final boolean targetState = !item.isSelected();

        if (!multiSelect && view != null) {
            if (!keepSelections) {
                final Set<Item> selected = getSelectedItems();
                selected.remove(item);
                deselectItems(selected);
            }

            // The flag is flipped in place without notifyItemChanged; the passed view is updated
            // by hand instead.
            item.withSetSelected(!item.isSelected());
            view.setSelected(targetState);
        } else {
            // A null view lands here and the change goes through position-based methods that
            // notify the adapter.
            if (!keepSelections) {
                deselectAll();
            }

            if (targetState) {
                selectPosition(position);
            } else {
                deselectPosition(position);
            }
        }
    }

    @Override
    public IAdapterExtension<Item> init(FastAdapter<Item> itemAdapter) {
        // Every selection method uses this adapter, so calling them before init fails.
        mItemAdapter = itemAdapter;
        return null;
    }

    @Override
    public void performFiltering(CharSequence constraint) {

    }

    @Override
    public void notifyAdapterDataSetChanged() {

    }

    @Override
    public boolean onClick(View v, int position, FastAdapter<Item> itemAdapter, Item item) {
        // Tap selects only in tap mode; long press handles the opposite mode.
        if (selectOnTap && selectEnabled) {
            toggleSelection(v, item, position);
        }
        return false;
    }

    @Override
    public boolean onLongClick(View v, int position, FastAdapter<Item> itemAdapter, Item item) {
        if (!selectOnTap && selectEnabled) {
            toggleSelection(v, item, position);
        }
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event, int position, FastAdapter<Item> itemAdapter, Item item) {
        return false;
    }

    @Override
    public void notifyAdapterItemRangeInserted(int positionStart, int itemCount) {

    }

    @Override
    public void notifyAdapterItemRangeRemoved(int positionStart, int itemCount) {

    }

    @Override
    public void notifyAdapterItemMoved(int fromPosition, int toPosition) {

    }

    @Override
    public void notifyAdapterItemRangeChanged(int position, int itemCount, Object payload) {

    }

    @Override
    public void set(List<Item> set, boolean preItems) {

    }

    @Override
    public void saveInstanceState(Bundle savedInstanceState, String prefix) {
        if (savedInstanceState == null) {
            return;
        }

        // Identifiers go into a long array stored under "bundle_selections" plus prefix, in the
        // set's iteration order.
        final Set<Item> selected = mItemAdapter.getSelectedItems();

        long[] selectedArr = new long[selected.size()];
        int i = 0;
        for (Item item : selected) {
            selectedArr[i] = item.getIdentifier();
            i++;
        }
        savedInstanceState.putLongArray("bundle_selections" + prefix, selectedArr);
    }

    @Override
    public void withSavedInstanceState(Bundle savedInstanceState, String prefix) {
        if (savedInstanceState != null) {
            // Restores by identifier with considerSelectableFlag true and no click event; ids no
            // longer in the adapter simply match nothing.
            long[] selected = savedInstanceState.getLongArray("bundle_selections" + prefix);
            if (selected != null) {
                for (final long id : selected) {
                    selectById(id, false, true);
                }
            }
        }
    }

    // SELECTION FUNCTIONS

    public void deselectAll() {
        // Returning false keeps the walk going over every item; each is cleared with position -1,
        // so one notifyDataSetChanged covers them all.
        mItemAdapter.recursive(new AdapterPredicate<Item>() {
            @Override
            public boolean apply(IAdapter<Item> v, int position, Item iItem, int relativePosition) {
                deselectItem(iItem);
                return false;
            }
        }, false);

        mItemAdapter.notifyDataSetChanged();
    }

    public void deselectPosition(int position) {
        deselectPositionIter(position, null);
    }

    /**
     * When an iterator is passed, the current element of the caller's iteration is removed as
     * well; a position with no item is ignored.
     */
    public void deselectPositionIter(int position, Iterator<Integer> iterator) {
        final Item item = mItemAdapter.getItem(position);

        if (item == null) {
            return;
        }

        deselectItemInternal(item, position, iterator);
    }

    public void deselectItem(Item item) {
        deselectItemInternal(item, -1, null);
    }

    public void deselectItemInternal(Item item, int position, Iterator<Integer> iterator) {
        item.withSetSelected(false);
        if (iterator != null) {
            iterator.remove();
        }

        // The -1 position used by deselectItem skips the per-item notify.
        if (position >= 0) {
            mItemAdapter.notifyItemChanged(position);
        }
    }

    public void deselectItems(final Set<Item> items) {
        mItemAdapter.recursive(new AdapterPredicate<Item>() {
            @Override
            public boolean apply(IAdapter<Item> v, int position, Item iItem, int relativePosition) {
                // Membership uses the items' equals and hashCode; matches are notified at their
                // relative position.
                if (items.contains(iItem)) {
                    deselectItemInternal(iItem, relativePosition, null);
                }
                return false;
            }
        }, false);
    }

    public Set<Item> getSelectedItems() {
        // A new set is built on each call by scanning every item's isSelected flag.
        final Set<Item> selected = new ArraySet<>();

        mItemAdapter.recursive(new AdapterPredicate<Item>() {
            @Override
            public boolean apply(IAdapter<Item> v, int position, Item iItem, int relativePosition) {
                if (iItem.isSelected()) {
                    selected.add(iItem);
                }
                return false;
            }
        }, false);
        return selected;
    }

    public Set<Integer> getSelectedPositions() {
        final Set<Integer> selected = new ArraySet<>();
        final int count = mItemAdapter.getItemCount();

        // Only positions 0 to getItemCount minus one are checked, each via getItem.
        for (int i = 0; i < count; i++) {
            final Item iItem = mItemAdapter.getItem(i);
            if (iItem.isSelected()) {
                selected.add(i);
            }
        }

        return selected;
    }

    public void selectPosition(int position) {
        selectPositionFire(position, false);
    }

    public void selectPositionFire(int position, boolean fireEvent) {
        selectPositionInternal(position, fireEvent, false);
    }

    public void selectPositionInternal(int position, boolean fireEvent, boolean considerSelectableFlag) {
        // Maps the global position to its owning adapter and item; a missing pair or item makes
        // this a no-op.
        final FastAdapter.RelativeInfo<Item> pair = mItemAdapter.getRelativeInfo(position);

        if (pair != null) {
            final Item item = pair.item;
            if (item != null) {
                selectItemInternal(pair.adapter, item, position, fireEvent, considerSelectableFlag);
            }
        }
    }

    public void selectItemInternal(IAdapter<Item> v, Item item, int position, boolean fireEvent, boolean considerSelectableFlag) {
        if (considerSelectableFlag && !item.isSelectable()) {
            return;
        }

        // Sets the flag and notifies even when the item was already selected.
        item.withSetSelected(true);

        mItemAdapter.notifyItemChanged(position);

        // With fireEvent, the adapter's click listener receives a null view, so listeners must
        // tolerate that.
        if (mItemAdapter.getOnClickListener() != null && fireEvent) {
            mItemAdapter.getOnClickListener().onClick(null, v, item, position);
        }
    }

    public void selectById(final long id, final boolean fireEvent, final boolean considerSelectableFlag) {
        mItemAdapter.recursive(new AdapterPredicate<Item>() {
            @Override
            public boolean apply(IAdapter<Item> v, int position, Item iItem, int relativePosition) {
                // The first item with this identifier is selected and returning true ends the
                // walk, so later duplicates stay unselected.
                if (iItem.getIdentifier() == id) {
                    selectItemInternal(v, iItem, relativePosition, fireEvent, considerSelectableFlag);
                    return true;
                }
                return false;
            }
        }, true);
    }

}
