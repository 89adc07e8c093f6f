package app.drawer;

import android.view.View;
import android.widget.TextView;

import com.mikepenz.materialdrawer.R;
import com.mikepenz.materialdrawer.model.AbstractBadgeableDrawerItem;

import java.util.List;

/**
 * A drawer row with a small action icon at its end. A tap on the icon runs the item's click
 * listener, while a tap on the row itself goes to the drawer's item listener as usual.
 */
public class ActionDrawerItem extends AbstractBadgeableDrawerItem<ActionDrawerItem> {

    private boolean visible = true;
    private int checkedIcon;
    private boolean checkable;
    private View.OnClickListener onClickListener;
    private View.OnLongClickListener onLongClickListener;

    public ActionDrawerItem withVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public ActionDrawerItem withCheckedIcon(int checkedIcon) {
        this.checkedIcon = checkedIcon;
        return this;
    }

    public ActionDrawerItem withCheckable(boolean checkable) {
        this.checkable = checkable;
        return this;
    }

    public ActionDrawerItem withOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    public ActionDrawerItem withOnLongClickListener(View.OnLongClickListener onLongClickListener) {
        this.onLongClickListener = onLongClickListener;
        return this;
    }

    public boolean isCheckable() {
        return checkable;
    }

    @Override
    public void bindView(ViewHolder viewHolder, List payloads) {
        super.bindView(viewHolder, payloads);

        viewHolder.itemView.setVisibility(visible ? View.VISIBLE : View.GONE);

        // The action icon sits in the badge slot.
        View container = viewHolder.itemView.findViewById(R.id.material_drawer_badge_container);
        TextView action = viewHolder.itemView.findViewById(R.id.material_drawer_badge);
        if (container != null && action != null && checkedIcon != 0) {
            action.setText("");
            action.setCompoundDrawablesWithIntrinsicBounds(checkedIcon, 0, 0, 0);
            container.setVisibility(View.VISIBLE);
            container.setOnClickListener(onClickListener);
            container.setOnLongClickListener(onLongClickListener);
        }
    }
}
