package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import k5.g_2;
import k5.l_2;
import k5.o_2;

/**
 * A RecyclerView item that can build its own view from a context and parent. It carries a tag and
 * an item type.
 */
public interface RecyclerItem<T, VH extends RecyclerView.ViewHolder> extends
        l_2<T, VH>,
        g_2<T, RecyclerItem>,
        o_2<RecyclerItem, RecyclerItem> {
    @Override
    boolean a();

    @Override
    T b(boolean selected);

    @Override
    boolean c();

    Object getTag();

    @Override
    boolean isEnabled();

    int getItemType();

    View createView(Context context, ViewGroup parent);
}
