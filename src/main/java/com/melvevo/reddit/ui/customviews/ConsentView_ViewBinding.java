/*
 * ButterKnife binding that assigns ConsentView's link text view and agree and disagree buttons
 * from a source view and nulls them on unbind.
 */
package com.melvevo.reddit.ui.customviews;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;

public class ConsentView_ViewBinding implements Unbinder {
    private ConsentView target;

    public ConsentView_ViewBinding(ConsentView target, View source) {
        this.target = target;

        // Each lookup is required and typed, so the consent_popup view must be a LinkTextView.
        target.linkTextView = Utils.findRequiredViewAsType(source, R.id.consent_popup, "field 'linkTextView'", LinkTextView.class);
        target.agreeButton = Utils.findRequiredViewAsType(source, R.id.consent_popup_agree, "field 'agreeButton'", TextView.class);
        target.disagreeButton = Utils.findRequiredViewAsType(source, R.id.consent_popup_disagree, "field 'disagreeButton'", TextView.class);
    }

    @Override
    public void unbind() {
        ConsentView target = this.target;
        // Clearing target first makes a second unbind throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.linkTextView = null;
        target.agreeButton = null;
        target.disagreeButton = null;
    }
}
