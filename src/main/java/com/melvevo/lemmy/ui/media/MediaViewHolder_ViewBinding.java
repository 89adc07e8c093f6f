/*
 * Attaches MediaViewHolder's four optional views by id and clears them again.
 * findOptionalViewAsType leaves a field null when the layout lacks its view. unbind nulls each
 * field and the target, and throws if it is called a second time.
 */
package com.melvevo.lemmy.ui.media;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.customviews.BabushkaText;

public class MediaViewHolder_ViewBinding implements Unbinder {
  private MediaViewHolder target;

  /**
   * Each lookup is independent, so any subset of the four views may be present.
   */
  public MediaViewHolder_ViewBinding(MediaViewHolder target, View source) {
    this.target = target;

    target.uploadTextView = Utils.findOptionalViewAsType(source, R.id.upload_text_view, "field 'uploadTextView'", BabushkaText.class);
    target.infoTv = Utils.findOptionalViewAsType(source, R.id.image_info_tv, "field 'infoTv'", TextView.class);
    target.icon = Utils.findOptionalViewAsType(source, R.id.image_icon, "field 'icon'", ImageView.class);
    target.menuBtn = Utils.findOptionalViewAsType(source, R.id.image_menu, "field 'menuBtn'", ImageView.class);
  }

  @Override
  public void unbind() {
    MediaViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.uploadTextView = null;
    target.infoTv = null;
    target.icon = null;
    target.menuBtn = null;
  }
}
