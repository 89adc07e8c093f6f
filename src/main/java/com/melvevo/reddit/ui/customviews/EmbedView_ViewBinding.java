/*
 * Binds the title, description and url text views of an EmbedView found under a source view, and
 * clears them on unbind; each instance serves one target and can be unbound once.
 */
package com.melvevo.reddit.ui.customviews;

import android.view.View;
import android.widget.TextView;

import com.melvevo.reddit.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class EmbedView_ViewBinding implements Unbinder {
  private EmbedView target;

  public EmbedView_ViewBinding(EmbedView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view is not a TextView, so a
    // faulty layout fails here at bind time.
    target.title = Utils.findRequiredViewAsType(source, R.id.embed_title, "field 'title'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.embed_description, "field 'description'", TextView.class);
    target.url = Utils.findRequiredViewAsType(source, R.id.embed_url, "field 'url'", TextView.class);
  }

  @Override
  public void unbind() {
    EmbedView target = this.target;
    // The first unbind nulls target, so a second call always lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.description = null;
    target.url = null;
  }
}
