/*
 * Joins FastAdapter's item, expandable and sub-item contracts, with RecyclerItem as both the
 * parent and the child type, so items can nest in a tree. It adds a tag, an item type and view
 * creation for a context and a parent ViewGroup.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.fastadapter.IExpandable;
import com.mikepenz.fastadapter.IItem;
import com.mikepenz.fastadapter.ISubItem;

public interface RecyclerItem<T, VH extends RecyclerView.ViewHolder> extends
        IItem<T, VH>,
        IExpandable<T, RecyclerItem>,
        ISubItem<RecyclerItem, RecyclerItem> {
    @Override
    boolean isSelected();

    @Override
    T withSetSelected(boolean selected);

    @Override
    boolean isSelectable();

    Object getTag();

    @Override
    boolean isEnabled();

    int getItemType();

    View createView(Context context, ViewGroup parent);
}
