/*
 * Connects SubmitAbsctractFragment's annotated fields to the views of an inflated root. The
 * constructor looks up each view by id, assigns it and wires the rules button click to
 * onRulesClick. unbind nulls the same fields and removes that listener.
 */
package com.melvevo.reddit.ui.submit.v2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.RichFlairView;
import com.melvevo.reddit.ui.customviews.SubredditCustomView;

public class SubmitAbsctractFragment_ViewBinding implements Unbinder {
    private SubmitAbsctractFragment target;

    /**
     * Kept only so that unbind can remove the click listener it registers.
     */
    private View rulesButtonView;

    /**
     * Required lookups throw if the id is missing or the view has the wrong type. Only
     * optionalTextEditText may be absent, and it is then left null.
     */
    public SubmitAbsctractFragment_ViewBinding(final SubmitAbsctractFragment target, View source) {
        this.target = target;

        View view;
        target.titleEditText = (EditText) Utils.findRequiredViewAsType(source, R.id.titleEditText, "field 'titleEditText'", EditText.class);
        target.titleWrapper = (TextInputLayout) Utils.findRequiredViewAsType(source, R.id.titleWrapper, "field 'titleWrapper'", TextInputLayout.class);
        target.subredditSelector = (ViewGroup) Utils.findRequiredViewAsType(source, R.id.subreddit_selector, "field 'subredditSelector'", ViewGroup.class);
        view = Utils.findRequiredView(source, R.id.rules_button, "field 'rulesButton' and method 'onRulesClick'");
        target.rulesButton = Utils.castView(view, R.id.rules_button, "field 'rulesButton'", Button.class);
        rulesButtonView = view;
        // The debouncing listener filters rapid repeated clicks before calling onRulesClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRulesClick();
            }
        });
        target.subredditEditText = (AutoCompleteTextView) Utils.findRequiredViewAsType(source, R.id.subredditEditText, "field 'subredditEditText'", AutoCompleteTextView.class);
        target.subredditWrapper = (TextInputLayout) Utils.findRequiredViewAsType(source, R.id.subredditWrapper, "field 'subredditWrapper'", TextInputLayout.class);
        target.subredditView = (SubredditCustomView) Utils.findRequiredViewAsType(source, R.id.subreddit_view, "field 'subredditView'", SubredditCustomView.class);
        target.subredditHint = (TextView) Utils.findRequiredViewAsType(source, R.id.subreddit, "field 'subredditHint'", TextView.class);
        target.dropdownIndicator = (ImageView) Utils.findRequiredViewAsType(source, R.id.dropdown_indicator, "field 'dropdownIndicator'", ImageView.class);
        target.notifyCheckBox = (CheckBox) Utils.findRequiredViewAsType(source, R.id.notifyCheckBox, "field 'notifyCheckBox'", CheckBox.class);
        target.nsfwCheckBox = (CheckBox) Utils.findRequiredViewAsType(source, R.id.nsfwCheckBox, "field 'nsfwCheckBox'", CheckBox.class);
        target.spoilerCheckBox = (CheckBox) Utils.findRequiredViewAsType(source, R.id.spoilerCheckBox, "field 'spoilerCheckBox'", CheckBox.class);
        target.setFlairLabel = Utils.findRequiredView(source, R.id.set_flair_label, "field 'setFlairLabel'");
        target.richFlairView = (RichFlairView) Utils.findRequiredViewAsType(source, R.id.view_flair, "field 'richFlairView'", RichFlairView.class);
        target.optionalTextEditText = (EditText) Utils.findOptionalViewAsType(source, R.id.optionalTextEditText, "field 'optionalTextEditText'", EditText.class);
    }

    @Override
    public void unbind() {
        SubmitAbsctractFragment target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleEditText = null;
        target.titleWrapper = null;
        target.subredditSelector = null;
        target.rulesButton = null;
        target.subredditEditText = null;
        target.subredditWrapper = null;
        target.subredditView = null;
        target.subredditHint = null;
        target.dropdownIndicator = null;
        target.notifyCheckBox = null;
        target.nsfwCheckBox = null;
        target.spoilerCheckBox = null;
        target.setFlairLabel = null;
        target.richFlairView = null;
        target.optionalTextEditText = null;

        // Removing the listener means the button no longer calls back into the fragment.
        rulesButtonView.setOnClickListener(null);
        rulesButtonView = null;
    }
}
