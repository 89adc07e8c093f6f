/*
 * Tells DiffUtil how two upload lists differ. Two rows count as the same item when their ids
 * match, and as unchanged when equals holds. A null list counts as size 0.
 */
package com.melvevo.reddit.ui.upload;

import uploads.UploadItem;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

class UploadDiffCallback extends DiffUtil.Callback {

    private final List<UploadItem> newList;
    private final List<UploadItem> oldList;

    public UploadDiffCallback(List<UploadItem> oldList, List<UploadItem> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getNewListSize() {
        return newList == null ? 0 : newList.size();
    }

    @Override
    public int getOldListSize() {
        return oldList == null ? 0 : oldList.size();
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        final UploadItem old = oldList.get(oldItemPosition);
        final UploadItem newS = newList.get(newItemPosition);

        // UploadItem.equals decides whether a matched row needs rebinding.
        return old.equals(newS);
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // The two lists hold separately loaded objects, so identity comparison would never match;
        // ids are compared instead.
        final UploadItem old = oldList.get(oldItemPosition);
        final UploadItem newS = newList.get(newItemPosition);

        // Use the id of the items since the objects are new
        return old.id == newS.id;
    }

}
