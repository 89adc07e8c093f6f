package app.ui.drawer;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

/**
 * Base of the app's drawer items: the drawer library's item, with the view holder made by
 * createViewHolder and the post-bind actions run by bindCommon.
 */
public abstract class AbstractDrawerItem<T, VH extends RecyclerView.ViewHolder>
        extends com.mikepenz.materialdrawer.model.AbstractDrawerItem<T, VH> {

    public abstract VH createViewHolder(View v);

    @Override
    public VH getViewHolder(View v) {
        return createViewHolder(v);
    }

    public boolean isHighlighted() {
        return isSelectable();
    }

    protected void bindCommon(IDrawerItem drawerItem, View view) {
        onPostBindView(drawerItem, view);
    }
}
