/*
 * Binds ReplyBoxView's reply text and avatar image by id, and nulls them on unbind.
 */
package com.melvevo.reddit.ui.customviews;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;

public class ReplyBoxView_ViewBinding implements Unbinder {
  private ReplyBoxView target;

  @UiThread
  public ReplyBoxView_ViewBinding(ReplyBoxView target, View source) {
    this.target = target;

    target.replyBox = Utils.findRequiredViewAsType(source, R.id.reply_tv, "field 'replyBox'", TextView.class);
    // The avatar is looked up under the botones id, so the layout must put an ImageView there or
    // binding throws.
    target.avatarIv = Utils.findRequiredViewAsType(source, R.id.botones, "field 'avatarIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    ReplyBoxView target = this.target;
    // The target is cleared below, so a second unbind fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.replyBox = null;
    target.avatarIv = null;
  }
}
