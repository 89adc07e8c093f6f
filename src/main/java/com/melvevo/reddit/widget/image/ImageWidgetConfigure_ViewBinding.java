/*
 * Connects the image widget configuration screen's three checkbox fields to their views and clears
 * them again on unbind. The superclass binds the base class's own fields first.
 */
package com.melvevo.reddit.widget.image;

import android.view.View;
import android.widget.CheckBox;

import butterknife.internal.Utils;

import com.melvevo.reddit.R;
import com.melvevo.reddit.widget.WidgetConfigureBase_ViewBinding;

public class ImageWidgetConfigure_ViewBinding extends WidgetConfigureBase_ViewBinding {
  private ImageWidgetConfigure target;

  public ImageWidgetConfigure_ViewBinding(ImageWidgetConfigure target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view isn't a
    // CheckBox, so a layout without these ids fails at bind time.
    target.showTitleCheck = Utils.findRequiredViewAsType(source, R.id.widget_show_title_check, "field 'showTitleCheck'", CheckBox.class);
    target.showSubredditCheck = Utils.findRequiredViewAsType(source, R.id.widget_show_subreddit_check, "field 'showSubredditCheck'", CheckBox.class);
    target.showNsfwCheck = Utils.findRequiredViewAsType(source, R.id.widget_show_nsfw_check, "field 'showNsfwCheck'", CheckBox.class);
  }

  @Override
  public void unbind() {
    ImageWidgetConfigure target = this.target;
    // The target reference is cleared before the fields, so a second unbind call hits this check
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.showTitleCheck = null;
    target.showSubredditCheck = null;
    target.showNsfwCheck = null;

    // Subclass fields are cleared before the superclass clears its own.
    super.unbind();
  }
}
