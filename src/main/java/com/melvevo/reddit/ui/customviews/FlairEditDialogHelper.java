/*
 * Opens a dialog that embeds a RichFlairEditorView seeded with the given text and flair. On Save
 * it reports the flair together with the editor's current text to the listener; Cancel closes the
 * dialog without any callback.
 */
package com.melvevo.reddit.ui.customviews;

import android.content.Context;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.FlairModel;
import com.melvevo.reddit.ui.customviews.dialogs.RichFlairEditorView;

public class FlairEditDialogHelper {
    /**
     * Holds the dialog from the latest showEditDialog call and is replaced each time that method
     * runs.
     */
    private MaterialDialog dialog;


    Context context;
    FlairModel flair;
    String text;

    FlairEditListener listener;

    public interface FlairEditListener {
        void onFlairEdited(FlairModel flair, String text);
    }


    public FlairEditDialogHelper(Context context, String text, FlairModel flair, FlairEditListener listener) {
        this.context = context;
        this.flair = flair;
        this.text = text;
        this.listener = listener;
    }

    public void showEditDialog() {
        // A new editor is built on each call, so unsaved edits from an earlier dialog are not
        // carried over.
        final RichFlairEditorView editor = new RichFlairEditorView(context, text, flair);

        dialog = new MaterialDialog.Builder(context)
                .title(R.string.edit_flair)
                .customView(editor,false)
                .positiveText(R.string.action_save).negativeText(R.string.action_cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // The text is read at click time, so it is the edited text. The flair
                        // passed on is the same object given to the constructor.
                        String text = editor.getEditedText();
                        if (listener != null) {
                            listener.onFlairEdited(flair, text);
                        }

                    }
                }).show();
    }
}
