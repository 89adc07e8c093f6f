/*
 * Connects SubmitLinkFragment's fields to views in the inflated layout, after the base binding has
 * done its own lookups. The URL field, wrapper, suggest button and progress wheel are required and
 * fail binding if missing or of the wrong type. unbind nulls these fields and then unbinds the
 * base; a second call throws.
 */
package com.melvevo.reddit.ui.submit.v2;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.melvevo.reddit.R;

public class SubmitLinkFragment_ViewBinding extends SubmitAbsctractFragment_ViewBinding {
    private SubmitLinkFragment target;

    public SubmitLinkFragment_ViewBinding(SubmitLinkFragment target, View source) {
        super(target, source);

        this.target = target;

        target.urlEditText = Utils.findRequiredViewAsType(source, R.id.urlTextView, "field 'urlEditText'", EditText.class);
        target.urlWrapper = Utils.findRequiredViewAsType(source, R.id.il_url, "field 'urlWrapper'", TextInputLayout.class);
        // Plain findViewById is used here, so a layout without this view leaves urlLine null
        // instead of failing.
        target.urlLine = source.findViewById(R.id.url_line);
        target.suggestButton = Utils.findRequiredViewAsType(source, R.id.suggest_button, "field 'suggestButton'", Button.class);
        target.progressWheel = Utils.findRequiredViewAsType(source, R.id.progressWheel, "field 'progressWheel'", ProgressWheel.class);
    }

    @Override
    public void unbind() {
        SubmitLinkFragment target = this.target;
        // The target is cleared on the first call, so calling unbind twice throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.urlEditText = null;
        target.urlWrapper = null;
        target.urlLine = null;
        target.suggestButton = null;
        target.progressWheel = null;

        super.unbind();
    }
}
