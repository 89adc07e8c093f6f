/*
 * Connects SearchOptionsView's fields to the views of an inflated layout and clears them again on
 * unbind. The constructor looks up each id and assigns the result straight to the target's fields.
 * Three lookups are required and the rest may come back null, which is why the view checks most
 * fields before use. unbind drops the target, so it can run only once.
 */
package com.melvevo.reddit.ui.customviews;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;

public class SearchOptionsView_ViewBinding implements Unbinder {
  private SearchOptionsView target;

  /**
   * Required lookups throw if the layout lacks the id or the view has another type; optional ones
   * yield null when the id is missing.
   */
  public SearchOptionsView_ViewBinding(SearchOptionsView target, View view) {
    this.target = target;

    target.sortGroup = Utils.findOptionalViewAsType(view, R.id.sort_group, "field 'sortGroup'", ViewGroup.class);
    target.periodGroup = Utils.findOptionalViewAsType(view, R.id.period_group, "field 'periodGroup'", ViewGroup.class);
    target.fromSpinner = Utils.findOptionalViewAsType(view, R.id.from, "field 'fromSpinner'", Spinner.class);
    target.sortSpinner = Utils.findOptionalViewAsType(view, R.id.sort, "field 'sortSpinner'", Spinner.class);
    target.limitView = Utils.findRequiredViewAsType(view, R.id.limit_to_subreddit_layout, "field 'limitView'", ViewGroup.class);
    target.limit = Utils.findRequiredViewAsType(view, R.id.limit_to_subreddit, "field 'limit'", AppCompatCheckBox.class);
    target.limitToView = Utils.findRequiredViewAsType(view, R.id.limit_to_subreddit_text, "field 'limitToView'", AutoCompleteTextView.class);
    target.searchName = Utils.findOptionalViewAsType(view, R.id.submissions_search_name, "field 'searchName'", EditText.class);
    target.queryEditText = Utils.findOptionalViewAsType(view, R.id.query, "field 'queryEditText'", EditText.class);
    target.filterNsfwContainer = Utils.findOptionalViewAsType(view, R.id.filter_nsfw_layout, "field 'filterNsfwContainer'", ViewGroup.class);
    target.filterNsfw = Utils.findOptionalViewAsType(view, R.id.filter_nsfw, "field 'filterNsfw'", AppCompatCheckBox.class);
  }

  @Override
  public void unbind() {
    SearchOptionsView target = this.target;
    // A second unbind fails here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field releases the target's references to the layout's views.
    target.sortGroup = null;
    target.periodGroup = null;
    target.fromSpinner = null;
    target.sortSpinner = null;
    target.limitView = null;
    target.limit = null;
    target.limitToView = null;
    target.searchName = null;
    target.queryEditText = null;
    target.filterNsfwContainer = null;
    target.filterNsfw = null;
  }
}
