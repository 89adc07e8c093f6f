/*
 * Shows a two-item list dialog for choosing between undistinguishing a contribution and
 * distinguishing it as moderator, then hands the choice to a listener. showDistinguishDialog
 * builds three parallel lists of labels, sticky strings and statuses at matching positions, so the
 * tapped index picks one entry from each. show only delegates to showDistinguishDialog.
 */
package com.melvevo.reddit.ui.customviews;

import android.content.Context;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.PublicContributionModel;

import java.util.ArrayList;
import java.util.List;

import net.dean.jraw.models.DistinguishedStatus;

public class DistinguishDialogHelper {
    Context context;
    PublicContributionModel contribution;
    DistinguishListener listener;

    public interface DistinguishListener {
        void onDistinguishChosen(PublicContributionModel contribution, DistinguishedStatus status, String sticky);
    }

    public DistinguishDialogHelper(Context context, PublicContributionModel contribution, DistinguishListener listener) {
        this.context = context;
        this.contribution = contribution;
        this.listener = listener;
    }

    /**
     * The listener is optional. When it is null, a selection is silently dropped.
     */
    private void notifyStatus(DistinguishedStatus status, String sticky) {
        if (listener != null) {
            listener.onDistinguishChosen(contribution, status, sticky);
        }
    }

    public void show() {
        showDistinguishDialog();
    }

    public void showDistinguishDialog() {
        List<String> options = new ArrayList<>();
        options.add(context.getString(R.string.undistinguish));
        options.add(context.getString(R.string.distinguish_moderator));
        // These values line up with the options by index. The first entry is the literal text
        // "null", not a Java null, and it is what reaches the listener as the sticky argument.
        final List<String> values = new ArrayList<>();
        values.add("null");
        values.add("moderator");

        final List<DistinguishedStatus> statuses = new ArrayList<>();
        statuses.add(DistinguishedStatus.NORMAL);
        statuses.add(DistinguishedStatus.MODERATOR);

        new MaterialDialog.Builder(context)
                .title(R.string.distinguish_contribution)
                .items(options).itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                // which is the tapped row's index, so 1 gives MODERATOR with "moderator". Adding
                // an option means adding to all three lists in the same order.
                notifyStatus(statuses.get(which), values.get(which));
            }
        }).show();
    }
}
