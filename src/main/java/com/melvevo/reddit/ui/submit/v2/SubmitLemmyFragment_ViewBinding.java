/*
 * Connects SubmitLemmyFragment's view fields to views in the inflated layout, after the superclass
 * binding has filled the inherited fields. Most fields are required; icon and clearBtn are
 * optional and stay null when the layout lacks their ids. unbind nulls every field this class set,
 * then hands off to the parent binding.
 */
package com.melvevo.reddit.ui.submit.v2;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.customviews.FormattingBar;

public class SubmitLemmyFragment_ViewBinding extends SubmitAbsctractFragment_ViewBinding {
  /**
   * Held only until unbind; a null value marks the bindings as released.
   */
  private SubmitLemmyFragment target;

  public SubmitLemmyFragment_ViewBinding(SubmitLemmyFragment target, View source) {
    super(target, source);

    this.target = target;

    // A missing id or a wrong view type makes findRequiredViewAsType throw, naming the quoted
    // field.
    target.addImageButton = Utils.findRequiredViewAsType(source, R.id.button_add_upload, "field 'addImageButton'", ImageButton.class);
    // findOptionalViewAsType returns null instead of throwing when the id is absent from the
    // layout.
    target.icon = Utils.findOptionalViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.clearBtn = Utils.findOptionalViewAsType(source, R.id.imageview_clear, "field 'clearBtn'", ImageView.class);
    target.urlEditText = Utils.findRequiredViewAsType(source, R.id.edit_text_url, "field 'urlEditText'", EditText.class);
    target.urlWrapper = Utils.findRequiredViewAsType(source, R.id.layout_url, "field 'urlWrapper'", TextInputLayout.class);
    target.textEditText = Utils.findRequiredViewAsType(source, R.id.edit_text_body, "field 'textEditText'", EditText.class);
    target.formattingBar = Utils.findRequiredViewAsType(source, R.id.formatting_bar, "field 'formattingBar'", FormattingBar.class);
  }

  @Override
  public void unbind() {
    SubmitLemmyFragment target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addImageButton = null;
    target.icon = null;
    target.clearBtn = null;
    target.urlEditText = null;
    target.urlWrapper = null;
    target.textEditText = null;
    target.formattingBar = null;

    // The parent binding is released only after this class's fields are cleared.
    super.unbind();
  }
}
