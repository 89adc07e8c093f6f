/*
 * Shows a dialog with a free-text reason field. When the positive button is pressed, it passes the
 * text to the listener together with the position and contribution given at construction. show
 * inflates the layout, looks up its views, then builds the dialog. The title resource labels both
 * the dialog and its positive button, so it must be set before show.
 */
package com.melvevo.reddit.ui.customviews;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.ContributionModel;

/**
 * Class to get a user's user input
 */
public class ReportDialog {

    // Reasons
    private static String[] REPORT_REASONS = new String[] {
        "Spam",
        "Personal and confidential information",
        "Threatening, harassing, or inciting violence"
    };

    // Context
    private Context context;
    // Reference position
    private int position;
    // Reference contribution
    private ContributionModel contribution;
    // Title res id
    private int titleResId = 2131952627;

    private ViewGroup dialogView;
    private ProgressWheel progressWheel;
    private RadioGroup reasonGroup;
    private EditText reasonText;
    private TextInputLayout reasonInputLayout;

    private boolean sending = false;
    private String lastText = "";

    // Listener
    private ReportListener listener;

    /**
     * Called once per positive-button press with the raw text, which may be empty.
     */
    public interface ReportListener {
        void onReportSubmitted(int position, ContributionModel contributionModel, String text);
    }

    /**
     * Constructor.
     */
    public ReportDialog(Context context, int position, ContributionModel contribution, ReportListener callback) {
        this.context = context;
        this.position = position;
        this.contribution = contribution;
        this.listener = callback;
    }

    public void setTitleResId(int titleResId) {
        this.titleResId = titleResId;
    }

    /**
     * Same as setTitleResId. It only takes effect if called before show.
     */
    public void setTitle(int titleResId) {
        setTitleResId(titleResId);
    }

    public void show() {
        setupDialog();
    }

    public void setupDialog() {
        // Casts context to Activity, so a non-Activity context throws here.
        dialogView = (ViewGroup) ((Activity) context).getLayoutInflater().inflate(2131558543, null);
        progressWheel = (ProgressWheel) dialogView.findViewById(R.id.progress_wheel);
        reasonGroup = dialogView.findViewById(R.id.reason_group);
        reasonText = (EditText) dialogView.findViewById(R.id.reason_text);
        reasonInputLayout = (TextInputLayout) dialogView.findViewById(R.id.reason_text_layout);

        showDialog();
    }

    private void showDialog() {
        if (context == null) {
            return;
        }
        reasonInputLayout.setVisibility(View.VISIBLE);

        new MaterialDialog.Builder(context)
                .title(titleResId)
                .customView(dialogView, true)
                .positiveText(titleResId)
                .negativeText(2131951795)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        submitReason();
                    }
                })
                .show();
    }

    private void submitReason() {
        // The text is passed on as entered, with no trimming and no empty check. lastText keeps
        // the most recent submission.
        String checkedText = reasonText.getText().toString();
        lastText = checkedText;

        // Without a listener, pressing the button does nothing beyond closing the dialog.
        if (this.listener != null) {
            this.listener.onReportSubmitted(this.position, this.contribution, checkedText);
        }
    }

}
