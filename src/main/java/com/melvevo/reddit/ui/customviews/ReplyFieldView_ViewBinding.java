/*
 * Binds ReplyFieldView's edit text and two buttons by id, and nulls them on unbind. These are
 * optional lookups, so a missing id leaves the field null rather than throwing, which is why
 * ReplyFieldView checks each one.
 */
package com.melvevo.reddit.ui.customviews;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;

public class ReplyFieldView_ViewBinding implements Unbinder {
  private ReplyFieldView target;

  @UiThread
  public ReplyFieldView_ViewBinding(ReplyFieldView target, View source) {
    this.target = target;

    // A view that has this id but another type still throws when cast.
    target.editText = Utils.findOptionalViewAsType(source, R.id.reply_edit_text, "field 'editText'", EditText.class);
    target.sendButton = Utils.findOptionalViewAsType(source, R.id.reply_send_button, "field 'sendButton'", ImageButton.class);
    target.fullButton = Utils.findOptionalViewAsType(source, R.id.reply_full_button, "field 'fullButton'", ImageButton.class);
  }

  @Override
  public void unbind() {
    ReplyFieldView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared below, so a second unbind fails here.
    this.target = null;

    target.editText = null;
    target.sendButton = null;
    target.fullButton = null;
  }
}
