/*
 * Tells DiffUtil how two upload lists differ, treating a null list as empty.
 */
package com.melvevo.reddit.ui.submit.v2.gallery;

import androidx.recyclerview.widget.DiffUtil;

import com.melvevo.reddit.models.imgur.Upload;

import java.util.List;

class UploadDiffCallback extends DiffUtil.Callback {
    private final List<Upload> oldList;
    private final List<Upload> newList;

    public UploadDiffCallback(List<Upload> oldList, List<Upload> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // Identity and contents both rest on equals. An upload whose fields change is therefore
        // reported as removed and inserted rather than changed.
        return oldList.get(oldItemPosition).equals(newList.get(newItemPosition));
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return oldList.get(oldItemPosition).equals(newList.get(newItemPosition));
    }

    @Override
    public int getNewListSize() {
        // A size of 0 for null lets the diff treat a missing list as all insertions or all
        // removals.
        return newList == null ? 0 : newList.size();
    }

    @Override
    public int getOldListSize() {
        return oldList == null ? 0 : oldList.size();
    }
}
