/*
 * Declares a LinearLayout with a recyclerView field that ButterKnife fills, a nested callback
 * interface with no methods, and a setter that takes that callback.
 */
package com.melvevo.reddit.ui.customviews.dialogs;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

public class BaseThemeSelectorView extends LinearLayout {
    public interface Callback2 {

    }

    /**
     * Assigned by BaseThemeSelectorView_ViewBinding when binding runs and set back to null by its
     * unbind.
     */
    @BindView(2131363443)
    RecyclerView recyclerView;

    protected BaseThemeSelectorView() {
        super(null);
    }

    public void setCallback(Callback2 callback) {
    }
}
