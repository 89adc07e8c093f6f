/*
 * Tells DiffUtil how two lists of saved searches differ, so the adapter updates only the changed
 * rows. Identity is the id field, and content equality uses Multireddit2.equals.
 */
package com.melvevo.reddit.ui.search.saved;

import savedsearch.Multireddit2;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

class SearchDiffCallback extends DiffUtil.Callback {

    final private List<Multireddit2> oldList;
    final private List<Multireddit2> newList;

    public SearchDiffCallback(List<Multireddit2> oldList, List<Multireddit2> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    // contents are the same
    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return this.oldList.get(oldItemPosition).equals(this.newList.get(newItemPosition));
    }

    // items are the same
    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // The same id means the same saved search even after an edit, so an update redraws that
        // row instead of removing and inserting it.
        return this.oldList.get(oldItemPosition).id == this.newList.get(newItemPosition).id;
    }

    // new list size
    @Override
    public int getNewListSize() {
        // A null list counts as size zero.
        if (newList == null) {
            return 0;
        }
        return newList.size();
    }

    // old list size
    @Override
    public int getOldListSize() {
        if (oldList == null) {
            return 0;
        }
        return oldList.size();
    }
}
