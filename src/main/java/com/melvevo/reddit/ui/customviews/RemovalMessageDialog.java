/*
 * Builds a form in code: a title field, a message field prefilled with the given text, and a
 * sticky check box, stacked in a vertical LinearLayout. The form is hosted as a MaterialDialog
 * custom view. Only the confirm button reads the fields, then passes their current text and the
 * box state to the listener with the contribution. Cancelling sends nothing.
 */
package com.melvevo.reddit.ui.customviews;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.PublicContributionModel;

/**
 * Lets a moderator edit the removal message (prefilled with the given text), give it a title and
 * make it sticky, then passes all three to the listener with the contribution.
 */
public class RemovalMessageDialog {
    private Context context;
    private PublicContributionModel contribution;
    private String text;
    private MessageListener listener;

    public interface MessageListener {
        void onMessage(PublicContributionModel contribution, String message, boolean sticky, String title);
    }

    public RemovalMessageDialog(Context context, PublicContributionModel contribution, String text, MessageListener listener) {
        this.context = context;
        this.contribution = contribution;
        this.text = text;
        this.listener = listener;
    }

    public void show() {
        // Fresh views are made on every show, so nothing typed into an earlier dialog carries
        // over.
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        final EditText titleText = new EditText(context);
        titleText.setHint(R.string.removal_message_title_hint);
        layout.addView(titleText);

        final EditText messageText = new EditText(context);
        messageText.setHint(R.string.removal_message_hint);
        // A null text leaves the field empty, showing its hint.
        messageText.setText(text);
        layout.addView(messageText);

        final CheckBox stickyBox = new CheckBox(context);
        stickyBox.setText(R.string.removal_message_sticky);
        layout.addView(stickyBox);

        new MaterialDialog.Builder(context)
                .title(R.string.removal_reason)
                .customView(layout, true)
                .positiveText(R.string.confirm)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        if (listener != null) {
                            // Arguments go as message, sticky, title, which differs from the
                            // on-screen order of title then message.
                            listener.onMessage(contribution, messageText.getText().toString(), stickyBox.isChecked(), titleText.getText().toString());
                        }
                    }
                })
                .show();
    }
}
