package app.touch;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Starts dragging a list item, for example from its drag handle.
 */
public interface DragListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
