package com.melvevo.reddit.ui.compose;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.activities.ToolbarActivity_ViewBinding;
import com.melvevo.reddit.ui.customviews.FormattingBar;

public class FormatActivity_ViewBinding extends ToolbarActivity_ViewBinding {
  private FormatActivity target;

  public FormatActivity_ViewBinding(FormatActivity target, View source) {
    super(target, source);

    this.target = target;

    target.inputEditText = Utils.findRequiredViewAsType(source, R.id.input_edit_text, "field 'inputEditText'", EditText.class);
    target.formattingBar = Utils.findRequiredViewAsType(source, R.id.formatting_bar, "field 'formattingBar'", FormattingBar.class);
    target.sendFab = Utils.findRequiredViewAsType(source, R.id.send_fab, "field 'sendFab'", FloatingActionButton.class);
    target.fromContainer = Utils.findRequiredView(source, R.id.from_container, "field 'fromContainer'");
    target.fromTextView = Utils.findRequiredViewAsType(source, R.id.from_text, "field 'fromTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    FormatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputEditText = null;
    target.formattingBar = null;
    target.sendFab = null;
    target.fromContainer = null;
    target.fromTextView = null;

    super.unbind();
  }
}
