/*
 * Compares two draft lists for DiffUtil: rows count as the same item when their ids are equal, and
 * as unchanged when the whole models are equal.
 */
package com.melvevo.reddit.ui.drafts;

import androidx.recyclerview.widget.DiffUtil;

import com.melvevo.reddit.models.reddit.DraftModel;

import java.util.List;

class DraftDiffCallback extends DiffUtil.Callback {
    private final List<DraftModel> oldList;
    private final List<DraftModel> newList;

    public DraftDiffCallback(List<DraftModel> oldList, List<DraftModel> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return oldList.get(oldItemPosition).equals(newList.get(newItemPosition));
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return oldList.get(oldItemPosition).getId().equals(newList.get(newItemPosition).getId());
    }

    @Override
    public int getNewListSize() {
        // A null list reports size 0, so DiffUtil never asks the item comparisons to index into
        // it.
        return newList == null ? 0 : newList.size();
    }

    @Override
    public int getOldListSize() {
        return oldList == null ? 0 : oldList.size();
    }
}
