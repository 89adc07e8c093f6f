/*
 * Shows a two-item list dialog that sets a contribution's distinguished status. The items and a
 * local status array share indices, so the first item maps to MODERATOR and the second to NORMAL.
 * The contribution given to the constructor, that status and the tapped item's label go to the
 * listener. A tap does nothing when the listener is null.
 */
package com.melvevo.reddit.ui.customviews;

import android.content.Context;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.PublicContributionModel;

import net.dean.jraw.models.DistinguishedStatus;

/**
 * Offers distinguishing as moderator or undistinguishing, and passes the chosen status and the
 * chosen entry's text to the listener.
 */
public class DistinguishDialog {
    private Context context;
    private PublicContributionModel contribution;
    private DistinguishListener listener;

    public interface DistinguishListener {
        void onDistinguish(PublicContributionModel contribution, DistinguishedStatus status, String text);
    }

    public DistinguishDialog(Context context, PublicContributionModel contribution, DistinguishListener listener) {
        this.context = context;
        this.contribution = contribution;
        this.listener = listener;
    }

    public void show() {
        // Items and statuses are parallel: the chosen index picks the status.
        final DistinguishedStatus[] statuses = new DistinguishedStatus[] {DistinguishedStatus.MODERATOR, DistinguishedStatus.NORMAL};

        new MaterialDialog.Builder(context)
                .title(R.string.distinguish_contribution)
                .items(context.getString(R.string.distinguish_moderator), context.getString(R.string.undistinguish))
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        if (listener != null) {
                            // which is the tapped row index, 0 or 1, so it stays inside the
                            // two-element array only while the item list also has exactly two
                            // entries; an item added without a matching status would index past
                            // its end.
                            listener.onDistinguish(contribution, statuses[which], text.toString());
                        }
                    }
                })
                .show();
    }
}
