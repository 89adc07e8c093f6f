/*
 * Attaches one emoji grid cell's image and name views to its holder by looking them up in the
 * cell's item view, which makes the tap handler and adapter binding able to use them. unbind
 * clears both fields and can succeed only once.
 */
package com.melvevo.reddit.ui.customviews.dialogs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;

public class RichFlairEditorView$EmojiAdapter$EmojiViewHolder_ViewBinding implements Unbinder {
  private RichFlairEditorView.EmojiAdapter.EmojiViewHolder target;

  public RichFlairEditorView$EmojiAdapter$EmojiViewHolder_ViewBinding(RichFlairEditorView.EmojiAdapter.EmojiViewHolder target,
      View source) {
    this.target = target;

    target.emojiImageView = Utils.findRequiredViewAsType(source, R.id.emoji_image, "field 'emojiImageView'", ImageView.class);
    target.emojiNameView = Utils.findRequiredViewAsType(source, R.id.emoji_name, "field 'emojiNameView'", TextView.class);
  }

  @Override
  public void unbind() {
    RichFlairEditorView.EmojiAdapter.EmojiViewHolder target = this.target;
    // The first unbind sets target to null before clearing the views, so any later call ends up
    // here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emojiImageView = null;
    target.emojiNameView = null;
  }
}
