/*
 * Shows a category picker dialog and reports the chosen category through CategorySaveCallback,
 * together with the categoryId and contribution given at construction. Picking from the embedded
 * SavedCategoriesSelectorView closes the picker and reports at once. The neutral button either
 * opens a text-input dialog for a new category name, when a contribution is set, or reports an
 * empty string when it is not. Every path ends in onCategoryChosen, which forwards to
 * notifyCallback.
 */
package com.melvevo.reddit.ui.customviews;

import android.content.Context;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.PublicContributionModel;
import com.melvevo.reddit.ui.customviews.dialogs.SavedCategoriesSelectorView;

public class SavedCategoryDialog {
    Context context;
    CategorySaveCallback callback;
    /**
     * Passed back unchanged as the callback's resultType; it is 0 when the two-argument
     * constructor is used, which also leaves contribution null.
     */
    private int categoryId;
    private PublicContributionModel contribution;
    private MaterialDialog dialog;

    public SavedCategoryDialog (Context context, CategorySaveCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public SavedCategoryDialog(Context context, int categoryId, PublicContributionModel contribution, CategorySaveCallback callback) {
        this.context = context;
        this.categoryId = categoryId;
        this.contribution = contribution;
        this.callback = callback;
    }

    private void notifyCallback(String chosenCategory) {
        // A null callback turns every choice into a no-op.
        if (callback != null) callback.onResult(categoryId, contribution, chosenCategory);
    }

    private void showAddCategoryDialog() {
        // The false flag disallows empty input, so a reported name is non-empty; it is passed on
        // untrimmed.
        new MaterialDialog.Builder(this.context)
                .title(R.string.dialog_add_category_title)
                .input(context.getString(R.string.dialog_add_category_hint), "", false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        onCategoryChosen(input.toString());
                    }
                })
                .show();
    }

    public void show() {
        showCategoryPicker();
    }

    public void showCategoryPicker() {
        SavedCategoriesSelectorView selectorView = new SavedCategoriesSelectorView(context);
        selectorView.setCallback(new SavedCategoriesSelectorView.CategorySelectedListener() {
            @Override
            public void onCategorySelected(String category) {
                // dialog is set only once list.show() returns, hence the null check. The picker
                // closes before the choice is reported.
                if (getDialog() != null) {
                    getDialog().dismiss();
                }
                onCategoryChosen(category);
            }
        });

        MaterialDialog.Builder list = new MaterialDialog.Builder(this.context)
                .title(R.string.dialog_add_category_title)
                .customView(selectorView, false)
                .negativeText(R.string.dialog_cancel);

        // The neutral button's role depends on whether a contribution was supplied.
        if (contribution != null) {
            list.neutralText(R.string.dialog_add_category_add)
                    .onNeutral(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    onAddCategoryClicked();
                }
            });
        } else {
            list.neutralText(R.string.dialog_add_category_global).onNeutral(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    onCategoryChosen("");
                }
            });
        }

        // Kept so the selection listener above can dismiss the picker.
        dialog = list.show();
    }

    private MaterialDialog getDialog() {
        return dialog;
    }

    private void onCategoryChosen(String category) {
        notifyCallback(category);
    }

    private void onAddCategoryClicked() {
        showAddCategoryDialog();
    }

    /**
     * chosenCategory is an empty string when the neutral button was used without a contribution.
     */
    public interface CategorySaveCallback {
        void onResult(int resultType, PublicContributionModel contribution, String chosenCategory);
    }
}
