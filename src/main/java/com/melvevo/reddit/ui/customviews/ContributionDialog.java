/*
 * Shows a Material dialog with amount, note and anonymous inputs for a contribution to a creator,
 * and passes the entered values to a listener when the positive button is pressed. The constructor
 * only stores its arguments. show() inflates the layout, binds the input fields and builds the
 * dialog. The positive callback goes through onConfirm into submit(), which reads those same
 * fields.
 */
package com.melvevo.reddit.ui.customviews;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.PublicContributionModel;

public class ContributionDialog {

    /**
     * These three fields are assigned only in show(), so submit() relies on show() having run
     * first. Each call to show() rebinds them to the newest dialog's views.
     */
    EditText amountInput;
    EditText noteInput;
    CheckBox anonymousCheck;

    Context context;
    PublicContributionModel contribution;

    public interface ContributionListener {
        void onContributionSubmitted(PublicContributionModel contribution, String note, int amount, boolean anonymous);
    }

    ContributionListener listener;

    public ContributionDialog(Context context, PublicContributionModel contribution, ContributionListener listener) {
        this.context = context;
        this.contribution = contribution;
        this.listener = listener;
    }

    /**
     * The context given to the constructor must be an Activity, because the layout is inflated
     * through its inflater after a cast; any other Context throws ClassCastException here.
     */
    public void show() {
        // Setup dialog
        ViewGroup rootView = (ViewGroup) ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_contribution, null);

        amountInput = (EditText) rootView.findViewById(R.id.contribution_amount);
        noteInput = (EditText) rootView.findViewById(R.id.contribution_note);
        anonymousCheck = (CheckBox) rootView.findViewById(R.id.contribution_anonymous);

        // The creator's handle is formatted into the title string. A null creator throws here,
        // before any dialog appears.
        String titleName =  contribution.getCreator().getHandle();

        new MaterialDialog.Builder(context)
                .title(context.getString(R.string.public_contribution_dialog_title, titleName))
                .customView(rootView, true)
                .positiveText(R.string.public_contribution_dialog_contribute)
                .negativeText(R.string.public_contribution_dialog_cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        onConfirm(ContributionDialog.this);
                    }
                })
                .show();
    }

    private void submit() {
        String note = noteInput.getText().toString();
        String amountString = amountInput.getText().toString();
        // An empty amount becomes 0. Non-numeric text, or a value outside the int range, is not
        // submitted.
        int amount;
        try {
            // Examples: "25" gives 25 and "-5" parses to -5, which is passed on. "2.5" or
            // "3000000000" throws, and the return drops the submission without calling the
            // listener.
            amount = TextUtils.isEmpty(amountString) ? 0 : Integer.parseInt(amountString);
        } catch (NumberFormatException e) {
            return;
        }
        boolean anonymous = anonymousCheck.isChecked();

        // With a null listener, pressing the positive button reads the inputs and then does
        // nothing more.
        if (listener != null) {
            listener.onContributionSubmitted(contribution, note, amount, anonymous);
        }

    }

    static void onConfirm(ContributionDialog dialog) {
        dialog.submit();
    }

}
