/*
 * Connects the editor's seven views to its fields by id. Each lookup is required, so a missing
 * view or a view of the wrong type fails when binding rather than later. unbind nulls every field
 * and works only once.
 */
package com.melvevo.reddit.ui.customviews.dialogs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.RichFlairView;
import com.melvevo.reddit.ui.customviews.EmptyRecyclerView;

public class RichFlairEditorView_ViewBinding implements Unbinder {
  private RichFlairEditorView target;

  public RichFlairEditorView_ViewBinding(RichFlairEditorView target, View source) {
    this.target = target;

    // The quoted description names the field in the error thrown when this id is absent or not a
    // RichFlairView.
    target.richFlairView = Utils.findRequiredViewAsType(source, R.id.rich_flair_view, "field 'richFlairView'", RichFlairView.class);
    target.flairEditTexT = Utils.findRequiredViewAsType(source, R.id.flair_edit_text, "field 'flairEditTexT'", EditText.class);
    target.emojiButton = Utils.findRequiredViewAsType(source, R.id.button_emoji, "field 'emojiButton'", ImageButton.class);
    target.emojiContainer = Utils.findRequiredViewAsType(source, R.id.emoji_container, "field 'emojiContainer'", ViewGroup.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", EmptyRecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", TextView.class);
    target.progressWheel = Utils.findRequiredViewAsType(source, R.id.progress_wheel, "field 'progressWheel'", ProgressWheel.class);
  }

  @Override
  public void unbind() {
    RichFlairEditorView target = this.target;
    // The first unbind clears target before the fields, so a repeated call finds null and throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.richFlairView = null;
    target.flairEditTexT = null;
    target.emojiButton = null;
    target.emojiContainer = null;
    target.recyclerView = null;
    target.emptyView = null;
    target.progressWheel = null;
  }
}
