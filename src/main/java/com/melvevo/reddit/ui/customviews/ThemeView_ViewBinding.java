/*
 * Butter Knife view binding for ThemeView. The constructor looks up each required child in the
 * source view and stores it in the target's fields, and unbind clears those fields again. A lookup
 * throws when an id is missing or a view has the wrong type, and the message names the field.
 * unbind clears its target reference first, so a second call throws.
 */
package com.melvevo.reddit.ui.customviews;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;

public class ThemeView_ViewBinding implements Unbinder {
  private ThemeView target;

  public ThemeView_ViewBinding(ThemeView target, View source) {
    this.target = target;

    target.content = Utils.findRequiredViewAsType(source, R.id.card_view_content, "field 'content'", RelativeLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.theme_card_view_title, "field 'title'", TextView.class);
    target.hightlight = Utils.findRequiredViewAsType(source, R.id.card_view_hol, "field 'hightlight'", TextView.class);
    target.primary = Utils.findRequiredViewAsType(source, R.id.card_view_primary, "field 'primary'", TextView.class);
    target.body = Utils.findRequiredViewAsType(source, R.id.card_view_body, "field 'body'", TextView.class);
    target.link = Utils.findRequiredViewAsType(source, R.id.card_view_link, "field 'link'", TextView.class);
    // accent is fetched as a plain View, with no type check.
    target.accent = Utils.findRequiredView(source, R.id.card_view_accent, "field 'accent'");
  }

  @Override
  public void unbind() {
    ThemeView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
    target.title = null;
    target.hightlight = null;
    target.primary = null;
    target.body = null;
    target.link = null;
    target.accent = null;
  }
}
