/*
 * Builds an input dialog whose title and confirm button use one string resource, report_reason
 * unless setTitle changes it. Confirming sends the typed text, with the stored position and
 * contribution, to the listener; the position is passed on untouched. The field starts empty and
 * empty input is allowed, so a blank reason can be confirmed and arrives as an empty string.
 */
package com.melvevo.reddit.ui.customviews;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.ContributionModel;

/**
 * Asks for a free-text reason (for a report or a removal) and passes it, with the position and
 * contribution given here, to the listener.
 */
public class ReasonDialog {
    private Context context;
    private int position;
    private ContributionModel contribution;
    private ReasonListener listener;
    /**
     * show reads this once while building the dialog, so setTitle must be called before show to
     * take effect.
     */
    private int titleResId = R.string.report_reason;

    public interface ReasonListener {
        void onReason(int position, ContributionModel contribution, String reason);
    }

    public ReasonDialog(Context context, int position, ContributionModel contribution, ReasonListener listener) {
        this.context = context;
        this.position = position;
        this.contribution = contribution;
        this.listener = listener;
    }

    public void setTitle(int titleResId) {
        this.titleResId = titleResId;
    }

    public void show() {
        new MaterialDialog.Builder(context)
                .title(titleResId)
                .input(context.getString(R.string.ban_reason_hint), "", true, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        if (listener != null) {
                            listener.onReason(position, contribution, input.toString());
                        }
                    }
                })
                .positiveText(titleResId)
                .negativeText(R.string.cancel)
                .show();
    }
}
