package com.melvevo.reddit.ui.compose;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.melvevo.reddit.R;

public class ComposeActivity_ViewBinding extends FormatActivity_ViewBinding {
  private ComposeActivity target;

  public ComposeActivity_ViewBinding(ComposeActivity target, View source) {
    super(target, source);

    this.target = target;

    target.toEditText = Utils.findRequiredViewAsType(source, R.id.compose_to, "field 'toEditText'", EditText.class);
  }

  @Override
  public void unbind() {
    ComposeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toEditText = null;

    super.unbind();
  }
}
