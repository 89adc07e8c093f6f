/*
 * Tells DiffUtil how two ThingModel lists differ. Entries are the same item when their string ids
 * match, with TextUtils.equals treating two null ids as equal, and are unchanged when equals
 * holds; a null list counts as empty.
 */
package listing;

import android.text.TextUtils;

import androidx.recyclerview.widget.DiffUtil;

import com.melvevo.reddit.models.reddit.ThingModel;

import java.util.List;

class ThingDiffCallback extends DiffUtil.Callback {
    private final List<ThingModel> oldItems;
    private final List<ThingModel> newItems;

    public ThingDiffCallback(List<ThingModel> oldItems, List<ThingModel> newItems) {
        // Keeps references, not copies, so neither list may change until the diff has been
        // calculated.
        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return TextUtils.equals(oldItems.get(oldItemPosition).getId(), newItems.get(newItemPosition).getId());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return oldItems.get(oldItemPosition).equals(newItems.get(newItemPosition));
    }

    @Override
    public int getNewListSize() {
        return newItems == null ? 0 : newItems.size();
    }

    @Override
    public int getOldListSize() {
        return oldItems == null ? 0 : oldItems.size();
    }
}
