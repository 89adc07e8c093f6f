package com.melvevo.reddit.ui.customviews;

import android.content.Context;

import U0.b_2;
import U0.f_2;

import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.PublicContributionModel;
import com.melvevo.reddit.ui.customviews.dialogs.SavedCategoriesSelectorView;

/**
 * Category picker whose choice goes to the callback with the given categoryId and contribution.
 * The two-argument constructor leaves these as 0 and null.
 */
public class SavedCategoryDialog {
    Context context;
    CategorySaveCallback callback;
    private int categoryId;
    private PublicContributionModel contribution;
    private f_2 dialog;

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

    /**
     * Without a callback, the choice is dropped.
     */
    private void notifyCallback(String chosenCategory) {
        if (callback != null) callback.onResult(categoryId, contribution, chosenCategory);
    }

    /**
     * Typed text is reported as entered, without trimming.
     */
    private void showAddCategoryDialog() {
        new f_2.e_2(this.context)
                .Y(R.string.dialog_add_category_title)
                .t(context.getString(R.string.dialog_add_category_hint), "", false, new f_2.g_2() {
                    @Override
                    public void a(f_2 dialog, CharSequence input) {
                        onCategoryChosen(input.toString());
                    }
                })
                .V();
    }

    public void showCategoryPicker() {
        SavedCategoriesSelectorView selectorView = new SavedCategoriesSelectorView(context);
        selectorView.setCallback(new SavedCategoriesSelectorView.CategorySelectedListener() {
            @Override
            public void onCategorySelected(String category) {
                // dialog is set only once list.V() returns, hence the null check. The picker
                // closes before the choice is reported.
                if (getDialog() != null) {
                    getDialog().dismiss();
                }
                onCategoryChosen(category);
            }
        });

        f_2.e_2 list = new f_2.e_2(this.context)
                .Y(R.string.dialog_add_category_title)
                .o(selectorView, false)
                .F(R.string.dialog_cancel);

        // With a contribution, the extra button opens free-text entry. Without one, it reports ""
        // as the global choice.
        if (contribution != null) {
            list.J(R.string.dialog_add_category_add)
                    .M(new f_2.l_2() {
                @Override
                public void a(f_2 dialog, b_2 which) {
                    onAddCategoryClicked();
                }
            });
        } else {
            list.J(R.string.dialog_add_category_global).M(new f_2.l_2() {
                @Override
                public void a(f_2 dialog, b_2 which) {
                    onCategoryChosen("");
                }
            });
        }

        // Kept so a list selection can dismiss it.
        dialog = list.V();
    }

    private f_2 getDialog() {
        return dialog;
    }

    private void onCategoryChosen(String category) {
        notifyCallback(category);
    }

    private void onAddCategoryClicked() {
        showAddCategoryDialog();
    }

    public interface CategorySaveCallback {
        void onResult(int resultType, PublicContributionModel contribution, String chosenCategory);
    }
}
