/*
 * Binds ReplyActivity's four parent-preview and sender views by id on top of the bindings made by
 * FormatActivity_ViewBinding, and clears them again on unbind.
 */
package com.melvevo.reddit.ui.compose;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.customviews.LinkTextView;

public class ReplyActivity_ViewBinding extends FormatActivity_ViewBinding {
  private ReplyActivity target;

  public ReplyActivity_ViewBinding(ReplyActivity target, View source) {
    super(target, source);

    this.target = target;

    // Required lookups throw if a view is absent or of the wrong type, so the layout must contain
    // all four ids.
    target.parentContainer = Utils.findRequiredView(source, R.id.parent_container, "field 'parentContainer'");
    target.parentBody = Utils.findRequiredViewAsType(source, R.id.parent_body, "field 'parentBody'", LinkTextView.class);
    target.parentAuthor = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parentAuthor'", TextView.class);
    target.dropDownIcon = Utils.findRequiredViewAsType(source, R.id.dropdown_icon, "field 'dropDownIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    ReplyActivity target = this.target;
    // A second unbind throws, because the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parentContainer = null;
    target.parentBody = null;
    target.parentAuthor = null;
    target.dropDownIcon = null;

    // Clears the inherited bindings after this class's own fields.
    super.unbind();
  }
}
