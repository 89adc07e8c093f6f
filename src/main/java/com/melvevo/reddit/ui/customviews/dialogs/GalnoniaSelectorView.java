/*
 * Declares a linear layout whose only state is one RecyclerView, plus a SelectionCallback
 * interface with no methods that callers hand in through setCallback.
 */
package com.melvevo.reddit.ui.customviews.dialogs;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.melvevo.reddit.R;

public class GalnoniaSelectorView extends LinearLayout {

    /**
     * Filled by id from the layout through GalnoniaSelectorView_ViewBinding.
     */
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    public void setCallback(SelectionCallback callback) {
    }

    protected GalnoniaSelectorView() {
        super(null);
    }

    public interface SelectionCallback {

    }
}
