package app.touch;

/**
 * An adapter whose items can be moved by dragging and removed by swiping.
 */
public interface ItemTouchAdapter {

    /**
     * @return true if the item was moved
     */
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
