/*
 * Binds the extra views of WidgetConfigure, a subclass of WidgetConfigureBase, on top of the base
 * binding, and clears them on unbind. The base constructor runs first, so all shared fields are
 * set before these.
 */
package com.melvevo.reddit.widget;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.melvevo.reddit.R;

public class WidgetConfigure_ViewBinding extends WidgetConfigureBase_ViewBinding {
  /**
   * Separate from the parent's private target; each level nulls its own copy.
   */
  private WidgetConfigure target;

  public WidgetConfigure_ViewBinding(WidgetConfigure target, View source) {
    super(target, source);

    this.target = target;

    // Lookups fail with the quoted field name if an id is missing or has the wrong type; targets
    // typed as plain View use findRequiredView without a cast.
    target.useSystemColors = Utils.findRequiredViewAsType(source, R.id.check_system_colors, "field 'useSystemColors'", CheckBox.class);
    target.styleContainer = Utils.findRequiredView(source, R.id.style_pallette, "field 'styleContainer'");
    target.themeTv = Utils.findRequiredView(source, R.id.theme_tv, "field 'themeTv'");
    target.themeNameTv = Utils.findRequiredViewAsType(source, R.id.theme_name, "field 'themeNameTv'", TextView.class);
    target.themeSquare = Utils.findRequiredView(source, R.id.pref_theme_square, "field 'themeSquare'");
    target.textHeader = Utils.findRequiredView(source, R.id.pref_text_header, "field 'textHeader'");
    target.textHeaderSquare = Utils.findRequiredView(source, R.id.pref_text_header_square, "field 'textHeaderSquare'");
    target.primary = Utils.findRequiredView(source, R.id.pref_primary, "field 'primary'");
    target.primarySquare = Utils.findRequiredView(source, R.id.pref_primary_square, "field 'primarySquare'");
    target.background = Utils.findRequiredView(source, R.id.pref_background, "field 'background'");
    target.backgroundSquare = Utils.findRequiredView(source, R.id.pref_background_square, "field 'backgroundSquare'");
    target.resetButton = Utils.findRequiredViewAsType(source, R.id.button_reset_colors, "field 'resetButton'", Button.class);
    target.showIconCheck = Utils.findRequiredViewAsType(source, R.id.check_show_icon, "field 'showIconCheck'", CheckBox.class);
    target.hideThumbnailsCheck = Utils.findRequiredViewAsType(source, R.id.check_hide_thumbnails, "field 'hideThumbnailsCheck'", CheckBox.class);
    target.typeView = Utils.findRequiredView(source, R.id.type_view, "field 'typeView'");
    target.typeSummary = Utils.findRequiredViewAsType(source, R.id.type_summary, "field 'typeSummary'", TextView.class);
  }

  @Override
  public void unbind() {
    WidgetConfigure target = this.target;
    // Rejects a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.useSystemColors = null;
    target.styleContainer = null;
    target.themeTv = null;
    target.themeNameTv = null;
    target.themeSquare = null;
    target.textHeader = null;
    target.textHeaderSquare = null;
    target.primary = null;
    target.primarySquare = null;
    target.background = null;
    target.backgroundSquare = null;
    target.resetButton = null;
    target.showIconCheck = null;
    target.hideThumbnailsCheck = null;
    target.typeView = null;
    target.typeSummary = null;

    // These fields are cleared first, then the base binding clears the shared ones.
    super.unbind();
  }
}
