/*
 * Binds the saved-categories view's list, empty-state text and progress wheel by id, throwing at
 * bind time if any of them is missing or has the wrong type. unbind detaches the target and then
 * nulls the three fields.
 */
package com.melvevo.reddit.ui.customviews.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.customviews.EmptyRecyclerView;

public class SavedCategoriesSelectorView_ViewBinding implements Unbinder {
  private SavedCategoriesSelectorView target;

  public SavedCategoriesSelectorView_ViewBinding(SavedCategoriesSelectorView target, View source) {
    this.target = target;

    // These run within ButterKnife.bind in initView, before the load task starts, so the task's
    // callbacks find the views set.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", EmptyRecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", TextView.class);
    target.progressWheel = Utils.findRequiredViewAsType(source, R.id.progress_wheel, "field 'progressWheel'", ProgressWheel.class);
  }

  @Override
  public void unbind() {
    SavedCategoriesSelectorView target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptyView = null;
    target.progressWheel = null;
  }
}
