/*
 * Binds the view fields of WidgetConfigureBase from its inflated layout and clears them on unbind.
 * The constructor lets the parent binding handle the toolbar fields first, then looks up each view
 * by id. unbind reverses this, clearing these fields before handing over to the parent.
 */
package com.melvevo.reddit.widget;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.activities.ToolbarActivity_ViewBinding;

public class WidgetConfigureBase_ViewBinding extends ToolbarActivity_ViewBinding {
  /**
   * Kept only so unbind can reach the activity; null once unbound.
   */
  private WidgetConfigureBase target;

  public WidgetConfigureBase_ViewBinding(WidgetConfigureBase target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup requires the view to exist and match the type, failing with the quoted field
    // name otherwise, so a layout lacking any of these ids stops the screen at bind time.
    target.addButton = Utils.findRequiredViewAsType(source, R.id.add_button, "field 'addButton'", Button.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
    target.subredditWrapper = Utils.findRequiredViewAsType(source, R.id.subreddit_wrapper, "field 'subredditWrapper'", TextInputLayout.class);
    target.galnoniaWrapper = Utils.findRequiredViewAsType(source, R.id.galnonia_wrapper, "field 'galnoniaWrapper'", TextInputLayout.class);
    target.ownerWrapper = Utils.findRequiredViewAsType(source, R.id.owner_wrapper, "field 'ownerWrapper'", TextInputLayout.class);
    target.subredditEditText = Utils.findRequiredViewAsType(source, R.id.subreddit, "field 'subredditEditText'", AutoCompleteTextView.class);
    target.galnoniaEditText = Utils.findRequiredViewAsType(source, R.id.galnonia, "field 'galnoniaEditText'", AutoCompleteTextView.class);
    target.ownerEditText = Utils.findRequiredViewAsType(source, R.id.owner, "field 'ownerEditText'", AutoCompleteTextView.class);
    target.allRadioButton = Utils.findRequiredViewAsType(source, R.id.radio_all, "field 'allRadioButton'", RadioButton.class);
    target.popularRadioButton = Utils.findRequiredViewAsType(source, R.id.radio_popular, "field 'popularRadioButton'", RadioButton.class);
    target.frontpageRadioButton = Utils.findRequiredViewAsType(source, R.id.radio_mine, "field 'frontpageRadioButton'", RadioButton.class);
    target.subredditRadioButton = Utils.findRequiredViewAsType(source, R.id.radio_subreddit, "field 'subredditRadioButton'", RadioButton.class);
    target.galnoniaRadioButton = Utils.findRequiredViewAsType(source, R.id.radio_galnonia, "field 'galnoniaRadioButton'", RadioButton.class);
    // Plain View targets need no cast, so findRequiredView is used.
    target.sortingView = Utils.findRequiredView(source, R.id.sorting_view, "field 'sortingView'");
    target.sortingSummary = Utils.findRequiredViewAsType(source, R.id.sorting_summary, "field 'sortingSummary'", TextView.class);
    target.refreshView = Utils.findRequiredView(source, R.id.refresh_view, "field 'refreshView'");
    target.refreshSummary = Utils.findRequiredViewAsType(source, R.id.refresh_summary, "field 'refreshSummary'", TextView.class);
  }

  @Override
  public void unbind() {
    WidgetConfigureBase target = this.target;
    // A second unbind is rejected rather than silently repeated.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references means the activity no longer holds its views after unbinding.
    target.addButton = null;
    target.radioGroup = null;
    target.subredditWrapper = null;
    target.galnoniaWrapper = null;
    target.ownerWrapper = null;
    target.subredditEditText = null;
    target.galnoniaEditText = null;
    target.ownerEditText = null;
    target.allRadioButton = null;
    target.popularRadioButton = null;
    target.frontpageRadioButton = null;
    target.subredditRadioButton = null;
    target.galnoniaRadioButton = null;
    target.sortingView = null;
    target.sortingSummary = null;
    target.refreshView = null;
    target.refreshSummary = null;

    // Parent fields are cleared last, the reverse of the constructor order.
    super.unbind();
  }
}
