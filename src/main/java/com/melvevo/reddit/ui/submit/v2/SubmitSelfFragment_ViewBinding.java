/*
 * Connects SubmitSelfFragment's editor and formatting bar to the inflated layout after the base
 * binding. Both views are required, so a layout lacking either fails when binding. unbind nulls
 * both fields and then unbinds the base. A second call throws IllegalStateException because the
 * target has already been cleared.
 */
package com.melvevo.reddit.ui.submit.v2;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.customviews.FormattingBar;

public class SubmitSelfFragment_ViewBinding extends SubmitAbsctractFragment_ViewBinding {
    private SubmitSelfFragment target;

    public SubmitSelfFragment_ViewBinding(SubmitSelfFragment target, View source) {
        super(target, source);

        this.target = target;

        target.textEditText = Utils.findRequiredViewAsType(source, R.id.editTextView, "field 'textEditText'", EditText.class);
        target.formattingBar = Utils.findRequiredViewAsType(source, R.id.formatting_bar, "field 'formattingBar'", FormattingBar.class);
    }

    @Override
    public void unbind() {
        SubmitSelfFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textEditText = null;
        target.formattingBar = null;

        super.unbind();
    }
}
