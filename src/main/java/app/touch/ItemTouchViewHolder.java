package app.touch;

/**
 * A view holder that shows when it is being dragged.
 */
public interface ItemTouchViewHolder {

    /**
     * The item was picked up.
     */
    void setDisabledState();

    /**
     * The item was dropped.
     */
    void setEnabledState();
}
