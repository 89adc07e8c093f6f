/*
 * Callback pair for selection and deselection, each carrying a force flag supplied by the caller.
 */
package com.melvevo.reddit.ui.customviews;

public interface SelectionListener {
    void onSelected(boolean force);

    void onDeselected(boolean force);
}
