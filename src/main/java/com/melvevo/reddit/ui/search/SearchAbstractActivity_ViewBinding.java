/*
 * Copies four views from the inflated layout into the activity's fields after the superclass has
 * bound its own. unbind clears them again. The target reference is dropped on the first unbind, so
 * a second call throws instead of clearing twice.
 */
package com.melvevo.reddit.ui.search;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.activities.ToolbarActivity_ViewBinding;
import com.melvevo.reddit.ui.customviews.DelayedProgress;

public class SearchAbstractActivity_ViewBinding extends ToolbarActivity_ViewBinding {
  private SearchAbstractActivity target;

  public SearchAbstractActivity_ViewBinding(SearchAbstractActivity target, View source) {
    super(target, source);

    this.target = target;

    // Butter Knife's findRequiredViewAsType fails with an exception naming the field if the view
    // is missing or of another type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.reddit_list, "field 'mRecyclerView'", RecyclerView.class);
    target.searchEditText = Utils.findRequiredViewAsType(source, R.id.search_edit_text, "field 'searchEditText'", EditText.class);
    target.clearButton = Utils.findRequiredViewAsType(source, R.id.search_clear, "field 'clearButton'", ImageButton.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.search_progress_bar, "field 'progressBar'", DelayedProgress.class);
  }

  @Override
  public void unbind() {
    SearchAbstractActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.searchEditText = null;
    target.clearButton = null;
    target.progressBar = null;

    super.unbind();
  }
}
