/*
 * Gives one category row holder its text view, which is looked up as required in the row's item
 * view. unbind clears that field, and because the target has been dropped, a second call throws.
 */
package com.melvevo.reddit.ui.customviews.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;

public class SavedCategoriesSelectorView$CategoriesAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private SavedCategoriesSelectorView.CategoriesAdapter.MyViewHolder target;

  public SavedCategoriesSelectorView$CategoriesAdapter$MyViewHolder_ViewBinding(
      SavedCategoriesSelectorView.CategoriesAdapter.MyViewHolder target, View source) {
    this.target = target;

    // The quoted description appears only in the error raised when the row lacks this id or the
    // view is not a TextView.
    target.text = Utils.findRequiredViewAsType(source, R.id.text_link, "field 'text'", TextView.class);
  }

  @Override
  public void unbind() {
    SavedCategoriesSelectorView.CategoriesAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
  }
}
