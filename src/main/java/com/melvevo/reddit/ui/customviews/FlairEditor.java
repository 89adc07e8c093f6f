/*
 * Runs the flair choice dialog for one subreddit and leaves storage to subclasses, which supply
 * the selector view and saveFlair. Picking a flair dismisses the dialog and saves the choice with
 * empty text, unless it equals the original. The neutral button saves a flair with an empty
 * template id. Asking to edit swaps to FlairEditDialogHelper, whose result is saved through the
 * same method.
 */
package com.melvevo.reddit.ui.customviews;

import android.content.Context;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.melvevo.reddit.models.reddit.FlairModel;
import com.melvevo.reddit.ui.customviews.dialogs.FlairSelectorView;

public abstract class FlairEditor {
    protected String subredditName;
    protected boolean editable;

    Context context;
    /**
     * Kept so the selector callbacks can dismiss the dialog that hosts them.
     */
    private MaterialDialog dialog;

    public FlairEditor(Context context, String subredditName, boolean editable) {
        this.context = context;
        this.subredditName = subredditName;
        this.editable = editable;
    }

    public void show() {
        showFlairSelector();
    }

    public void showFlairSelector() {
        final FlairSelectorView flairSelectorView = createSelectorView(context);

        flairSelectorView.setCallback(new FlairSelectorView.Callback2() {
            @Override
            public void onFlairSelected(FlairModel flairModel, final FlairModel originalFlair) {
                // Dismissed before the comparison, so re-picking the original flair just closes
                // the dialog without saving.
                if (dialog != null) {
                    dialog.dismiss();
                }

                if (flairModel.equals(originalFlair)) {
                    return;
                }

                saveFlair(flairModel, "");
            }

            @Override
            public void onFlairEdit(FlairModel flairModel, final FlairModel originalFlair) {
                if (dialog != null) {
                    dialog.dismiss();
                }

                showFlairEditor(flairModel, originalFlair);
            }
        });

        dialog = new MaterialDialog.Builder(context)
            .title(2131952781)
            .customView(flairSelectorView, false)
            .negativeText(2131951795)
            .neutralText(2131951803)
            .onNeutral(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    // Saves a new model whose only value is an empty template id, with empty text.
                    FlairModel checkedModel = new FlairModel();
                    checkedModel.setTemplateId("");
                    saveFlair(checkedModel, "");
                }
            })
            .show();
    }

    protected abstract void saveFlair(FlairModel flairModel, String flairText);

    private void showFlairEditor(FlairModel flairModel, final FlairModel originalFlair) {
        new FlairEditDialogHelper(context, subredditName, flairModel, new FlairEditDialogHelper.FlairEditListener() {
            @Override
            public void onFlairEdited(FlairModel editedModel, String flairText) {
                // an edit that leaves the original flair unchanged is not saved
                if (!TextUtils.isEmpty(flairText)) {
                    FlairModel flairEdited = new FlairModel();
                    flairEdited.setTemplateId(editedModel.getTemplateId());
                    flairEdited.setText(flairText);
                    if (flairEdited.equals(originalFlair)) {
                        return;
                    }
                }

                // With empty flair text the comparison is skipped. What is saved is editedModel
                // itself, not the copy built for comparison.
                saveFlair(editedModel, flairText);
            }
        }).showEditDialog();
    }

    /**
     * Called once per showFlairSelector, so each dialog gets a fresh selector view.
     */
    protected abstract FlairSelectorView createSelectorView(Context context);
}
